/*
 * Wraps the channel's ZYUser and supplies a fallback answer for each call when no channel exists.
 * Those answers go to SDKCore's callback with a ZYCallback type. Login fails, while changeUser and
 * exit clear the stored user and report success. realName and phoneBind first pass
 * ZYApiImpl.checkLogin, and join and openPage quietly do nothing.
 */
package com.ixrorix.sdk.impl;

import android.app.Activity;

import com.ixrorix.sdk.api.IFusion;
import com.ixrorix.sdk.api.RoleType;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.api.ZYUser;
import com.ixrorix.sdk.core.FusionHelper;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.libx.Logger;
import com.ixrorix.sdk.model.RoleInfo;

/**
 * 默认用户实现: each call goes to the channel SDK's ZYUser. Without a channel there is no account
 * to log in with, so login fails and the calls that need one report failure. Before login the
 * calls about the user are refused as ZYApiImpl refuses them, and the checks answer false.
 */
public class ZYUserImpl implements ZYUser {

    private static final String TAG = "ZYUserImpl";

    /**
     * FusionHelper is asked again on each call, so the methods below query it twice: once to test
     * and once to forward.
     */
    private ZYUser getUser() {
        IFusion fusion = FusionHelper.get().getFusion();
        return fusion != null ? fusion.getUser() : null;
    }

    /**
     * Every fallback answer in this class is delivered through SDKCore's shared callback.
     */
    private void result(int type, boolean isOk, Object data) {
        SDKCore.get().getCallback().onResult(type, isOk, data);
    }

    @Override
    public void login(Activity activity) {
        if (getUser() != null) {
            getUser().login(activity);
            return;
        }
        Logger.warn(TAG, "login() - 没有渠道SDK");
        result(ZYCallback.TYPE_LOGIN, false, "没有渠道SDK");
    }

    @Override
    public void changeUser(Activity activity) {
        if (getUser() != null) {
            getUser().changeUser(activity);
            return;
        }
        // With no channel, switching user only clears the stored user and reports success with
        // empty data. The game then sees no account until a new login, and that login fails
        // without a channel.
        SDKCore.get().setUserInfo(null);
        result(ZYCallback.TYPE_CHANGE_USER, true, "");
    }

    @Override
    public void realName(Activity activity) {
        // When checkLogin refuses, this method itself reports nothing; any answer comes from
        // checkLogin.
        if (!ZYApiImpl.checkLogin()) {
            return;
        }
        if (getUser() != null) {
            getUser().realName(activity);
            return;
        }
        // Reached only after the login check passes: logged in but with no channel, the request
        // fails with null data.
        result(ZYCallback.TYPE_REAL_NAME, false, null);
    }

    @Override
    public void phoneBind(Activity activity) {
        if (!ZYApiImpl.checkLogin()) {
            return;
        }
        if (getUser() != null) {
            getUser().phoneBind(activity);
            return;
        }
        result(ZYCallback.TYPE_PHONE_BIND, false, null);
    }

    @Override
    public void exit(Activity activity) {
        if (getUser() != null) {
            getUser().exit(activity);
            return;
        }
        // Exit is handled like changeUser: the user is cleared and success is reported.
        SDKCore.get().setUserInfo(null);
        result(ZYCallback.TYPE_EXIT, true, "");
    }

    @Override
    public void reportRole(Activity activity, RoleType roleType, RoleInfo roleInfo) {
        if (getUser() != null) {
            getUser().reportRole(activity, roleType, roleInfo);
            return;
        }
        // There is no login check here. Without a channel, the result's success equals the login
        // state: logged in reports true, otherwise false, with empty data either way.
        result(ZYCallback.TYPE_REPORT_ROLE, SDKCore.get().isLogin(), "");
    }

    @Override
    public void join(Activity activity, String type) {
        // Without a channel, nothing is reported for join, so the game gets no callback.
        if (getUser() != null) {
            getUser().join(activity, type);
        }
    }

    @Override
    public boolean isRealName() {
        // Login is checked first, so the channel is never asked before login. Without login the
        // answer is false even if the channel would say true.
        return SDKCore.get().isLogin() && getUser() != null && getUser().isRealName();
    }

    @Override
    public boolean isMobileBind() {
        return SDKCore.get().isLogin() && getUser() != null && getUser().isMobileBind();
    }

    @Override
    public void openPage(Activity activity, String schemeUrl) {
        if (getUser() != null) {
            getUser().openPage(activity, schemeUrl);
        }
    }

    @Override
    public void getServiceInfo(Activity activity) {
        if (getUser() != null) {
            getUser().getServiceInfo(activity);
            return;
        }
        // Unlike join and openPage, a missing channel here yields a failure callback with empty
        // data.
        result(ZYCallback.TYPE_SERVICE_INFO, false, "");
    }
}
