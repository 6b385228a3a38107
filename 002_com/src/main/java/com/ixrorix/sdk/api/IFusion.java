package com.ixrorix.sdk.api;

import android.app.Activity;
import android.app.Application;

/**
 * A channel SDK joined to the fusion core. FusionHelper finds it by class name and hands the
 * game's calls on to it.
 */
public interface IFusion {

    String getPid();

    ZYUser getUser();

    ZYPay getPay();

    ZYLifecycle getLifecycle();

    ZYApi getApi();

    void init(Activity activity, ZYCallback callback);

    void attachBaseContext(Application application);

    void onCreate(Application application);
}
