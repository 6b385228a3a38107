package com.ixrorix.sdk;

import com.ixrorix.sdk.api.ZYEvent;
import com.ixrorix.sdk.core.SDKCore;

/**
 * 融合SDK对外入口
 */
public class ZYSDK {

    /**
     * Usable at any time, also before init: events before setUp only keep their public data.
     */
    public static ZYEvent getEvent() {
        return SDKCore.get().getEvent();
    }
}
