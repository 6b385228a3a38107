package com.zenvono.sdk.listener;

import com.zenvono.sdk.entity.UserInfo;

/**
 * 登录监听
 */
public interface LoginListener {

    /**
     * 登录成功
     *
     * @param userInfo 用户信息
     */
    void onLoginSuccess(UserInfo userInfo);

    /**
     * 登录失败
     *
     * @param msg 提示
     */
    void onLoginFailed(String msg);

    /**
     * 取消登录
     */
    void onLoginCannel();

    /**
     * 退出登录
     */
    void onLogout();
}
