/*
 * Looks up the channel SDK once by calling the static "get" of a fixed class name through
 * reflection, and caches the result, absence included. Callers ask isFusion or getFusion to choose
 * between the channel and the core's own path. init hands the channel a wrapping callback that
 * first updates SDKCore's initialized flag and user, then passes every result on to the game's
 * callback unchanged.
 */
package com.ixrorix.sdk.core;

import android.app.Activity;

import com.ixrorix.sdk.api.IFusion;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.libx.Reflect;
import com.ixrorix.sdk.model.LoginModel;
import com.ixrorix.sdk.model.UserInfo;

/**
 * Finds the channel SDK by its class name, so the fusion core runs with or without it, and keeps
 * SDKCore's init and login state in step with the channel's results.
 */
public class FusionHelper {

    private static final String FUSION_CLASS = "com.zenvono.sdk.PlatformSDK";
    private static final FusionHelper helper = new FusionHelper();

    private IFusion fusion;
    /**
     * Kept apart from fusion so a missing or unsuitable class is not looked up again on later
     * calls.
     */
    private boolean resolved;

    private FusionHelper() {
    }

    public static FusionHelper get() {
        return helper;
    }

    /**
     * synchronized so two first calls from different threads cannot both run the lookup.
     */
    public synchronized IFusion getFusion() {
        if (!resolved) {
            resolved = true;
            Object object = Reflect.objectFromClassName(FUSION_CLASS, "get");
            // An object that does not implement IFusion, or none at all, leaves fusion null.
            if (object instanceof IFusion) {
                fusion = (IFusion) object;
            }
        }
        return fusion;
    }

    public boolean isFusion() {
        return getFusion() != null;
    }

    /**
     * Returns false when there is no channel SDK; otherwise the channel reports TYPE_INIT itself.
     */
    public boolean init(Activity activity, final ZYCallback callback) {
        IFusion fusion = getFusion();
        // false tells the caller to run its own init, since no channel will report TYPE_INIT.
        if (fusion == null) {
            return false;
        }
        fusion.init(activity, new ZYCallback() {
            @Override
            public <T> void onResult(int type, boolean isOk, T t) {
                switch (type) {
                    case TYPE_INIT:
                        // A failed init leaves the flag as it was rather than clearing it.
                        if (isOk) {
                            SDKCore.get().setInitialized(true);
                        }
                        break;
                    case TYPE_LOGIN:
                        // Only a LoginModel payload sets the user, from its openid and token; a
                        // successful result carrying anything else changes nothing.
                        if (isOk && t instanceof LoginModel) {
                            LoginModel model = (LoginModel) t;
                            SDKCore.get().setUserInfo(new UserInfo(model.getOpenid(), model.getToken()));
                        }
                        break;
                    case TYPE_CHANGE_USER:
                    case TYPE_EXIT:
                    case TYPE_LOGOFF:
                        // The user is cleared for these types whatever isOk says.
                        SDKCore.get().setUserInfo(null);
                        break;
                    default:
                        break;
                }
                // The game's callback runs after the state update, so it already sees the new init
                // and login state.
                callback.onResult(type, isOk, t);
            }
        });
        return true;
    }
}
