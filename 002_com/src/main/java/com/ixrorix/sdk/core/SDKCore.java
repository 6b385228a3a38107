/*
 * Holds the SDK's process-wide state in one eagerly created instance: the user, pay, lifecycle,
 * API and event objects, the init callback, the logged-in user and the calling package. init()
 * checks that the Application extends ZYApplication and that gameId and gameKey are configured. On
 * failure it shows a toast listing the problems; otherwise it stores the application and callback
 * and starts plugin loading. When loading finishes, the main process sets up events and calls
 * FusionHelper, and a false return from FusionHelper makes init report success here.
 */
package com.ixrorix.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixrorix.core.utils.RunUtil;
import com.ixrorix.sdk.ZYApplication;
import com.ixrorix.sdk.api.ZYApi;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.api.ZYLifecycle;
import com.ixrorix.sdk.api.ZYPay;
import com.ixrorix.sdk.api.ZYUser;
import com.ixrorix.sdk.impl.ZYApiImpl;
import com.ixrorix.sdk.impl.ZYEventImpl;
import com.ixrorix.sdk.impl.ZYLifecycleImpl;
import com.ixrorix.sdk.impl.ZYPayImpl;
import com.ixrorix.sdk.impl.ZYUserImpl;
import com.ixrorix.sdk.model.UserInfo;

public class SDKCore {

    public static final SDKCore core = new SDKCore();
    private final ZYUser user = new ZYUserImpl();
    private final ZYPay pay = new ZYPayImpl();
    private final ZYLifecycle lifecycle = new ZYLifecycleImpl();
    private final ZYApi api = new ZYApiImpl();
    private final ZYEventImpl event = new ZYEventImpl();
    private UserInfo userInfo;
    private ZYCallback callback;
    private boolean isInitialized = false;
    private Application application;
    private String callingPackage;


    private SDKCore() {
    }

    public static SDKCore get() {
        return core;
    }


    /**
     * 初始化sdk参数
     */
    public void init(Activity activity, ZYCallback cb) {
        // A repeat call after success reports success at once to the new callback without
        // replacing the stored one.
        if (isInitialized) {
            cb.onResult(ZYCallback.TYPE_INIT, true, "");
            return;
        }
        String msg = "";

        // gameId and gameKey are checked only when the Application type is right, so a wrong type
        // yields just that one message.
        if (!(activity.getApplication() instanceof ZYApplication)) {
            msg += activity.getApplication().getClass().getSimpleName() + "对象没有继承ZYApplication。\n";
        } else {
            SDKProperties sdkProperties = SDKProperties.get();
            if (TextUtils.isEmpty(sdkProperties.getGameId())) {
                msg += "gameId没有配置。\n";
            }
            if (TextUtils.isEmpty(sdkProperties.getGameKey())) {
                msg += "gameKey没有配置。\n";
            }
        }
        // After the toast, init returns without invoking the callback, so the caller receives no
        // failure result.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(activity, msg + "请查阅文档检查相关配置。", Toast.LENGTH_LONG).show();
            return;
        }

        this.application = activity.getApplication();
        this.callback = cb;
        updateAndLoad(activity);
    }


    /**
     * 更新并加载插件
     */
    public void updateAndLoad(final Context context) {
        Configuration.LocalPlugins localPlugins = Configuration.getPlugins(context);
        PluginLoader.getInstance().extra(context, localPlugins, new PluginLoader.ExtraResult() {
            @Override
            public void onResult() {
                // Other processes still copy and load plugins but skip event setup and the init
                // callback.
                if (!RunUtil.isMainProcess(context)) return;

                // 初始化事件和渠道
                event.setUp();
                // The cast needs the context to be an Activity, which init() supplies. When
                // FusionHelper.init returns true, this code neither reports success nor marks the
                // SDK initialized.
                if (!FusionHelper.get().init((Activity) context, callback)) {
                    callback.onResult(ZYCallback.TYPE_INIT, true, "");
                    setInitialized(true);
                }
            }
        });

    }


    public ZYUser getUser() {
        return user;
    }

    public ZYPay getPay() {
        return pay;
    }

    public ZYApi getApi() {
        return api;
    }

    public ZYEventImpl getEvent() {
        return event;
    }

    public ZYLifecycle getLifecycle() {
        return lifecycle;
    }

    public ZYCallback getCallback() {
        return callback;
    }

    public void setInitialized(boolean initialized) {
        isInitialized = initialized;
    }


    /**
     * SDK是否已初始化
     */
    public boolean isInitialized() {
        return isInitialized;
    }

    public Application getApplication() {
        return application;
    }


    /**
     * 设置用户信息
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Login state depends only on whether user info is set; setting null makes this false.
     */
    public boolean isLogin() {
        return userInfo != null;
    }

    public void setCallingPkg(String callingPackage) {
        this.callingPackage = callingPackage;
    }

    public String getCallingPackage() {
        return this.callingPackage;
    }

}
