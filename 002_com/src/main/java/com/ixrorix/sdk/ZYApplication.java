package com.ixrorix.sdk;

import android.app.Application;
import android.content.Context;

import com.ixrorix.sdk.api.IFusion;
import com.ixrorix.sdk.core.FusionHelper;
import com.ixrorix.sdk.core.SDKProperties;
import com.ixrorix.sdk.libx.Logger;

/**
 * The application the fusion core needs: it loads zy_config.properties and hands the application
 * to the channel SDK.
 */
public class ZYApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        IFusion fusion = FusionHelper.get().getFusion();
        if (fusion != null) {
            fusion.attachBaseContext(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            SDKProperties.get().init(this);
        } catch (Exception e) {
            // SDKCore.init then refuses with its toast, as gameId and gameKey stay unset.
            Logger.error("ZYApplication", "zy_config.properties: " + e);
        }
        IFusion fusion = FusionHelper.get().getFusion();
        if (fusion != null) {
            fusion.onCreate(this);
        }
    }
}
