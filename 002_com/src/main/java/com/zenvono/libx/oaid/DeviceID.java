/*
 * Gets an OAID through the source OAIDFactory picks, and reports an unsupported source or a thrown
 * exception to the getter's error callback.
 */
package com.zenvono.libx.oaid;

import android.content.Context;

import com.zenvono.libx.oaid.impl.OAIDFactory;

/**
 * OAID（匿名设备标识符）入口
 */
public final class DeviceID {

    private DeviceID() {
    }

    /**
     * 获取 OAID。设备没有可用的 OAID 来源时回调 onOAIDGetError。回调可能在调用线程上同步发生。
     */
    public static void getOAID(Context context, IGetter getter) {
        // A null getter ends the call before any lookup, since nothing could receive the result.
        if (getter == null) {
            return;
        }
        IOAID oaid = OAIDFactory.create(context.getApplicationContext());
        if (!oaid.supported()) {
            getter.onOAIDGetError(new OAIDException("Unsupported"));
            return;
        }
        try {
            oaid.doGet(getter);
        } catch (Exception e) {
            getter.onOAIDGetError(e);
        }
    }
}
