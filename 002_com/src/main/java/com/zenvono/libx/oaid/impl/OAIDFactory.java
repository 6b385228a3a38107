package com.zenvono.libx.oaid.impl;

import android.content.Context;

import com.zenvono.libx.oaid.IOAID;

/**
 * 按设备选择 OAID 来源。本包只带有 DefaultImpl（不接入任何厂商的 OAID 服务），
 * 所以每台设备都得到 DefaultImpl，它回调"不支持"错误。
 */
public final class OAIDFactory {

    private OAIDFactory() {
    }

    public static IOAID create(Context context) {
        return new DefaultImpl();
    }
}
