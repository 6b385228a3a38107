/*
 * Declares the account operations that a channel SDK supplies and that the fusion core's default
 * user forwards to. The two boolean checks answer at once; every other call returns nothing and
 * reports its outcome later, or not at all.
 */
package com.ixrorix.sdk.api;

import android.app.Activity;

import com.ixrorix.sdk.model.RoleInfo;

/**
 * 用户接口，结果通过ZYCallback返回
 */
public interface ZYUser {

    void login(Activity activity);

    void changeUser(Activity activity);

    void realName(Activity activity);

    void phoneBind(Activity activity);

    void exit(Activity activity);

    void reportRole(Activity activity, RoleType roleType, RoleInfo roleInfo);

    void join(Activity activity, String type);

    boolean isRealName();

    boolean isMobileBind();

    void openPage(Activity activity, String schemeUrl);

    void getServiceInfo(Activity activity);
}
