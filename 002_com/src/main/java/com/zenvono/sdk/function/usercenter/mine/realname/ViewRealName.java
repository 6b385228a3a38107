package com.zenvono.sdk.function.usercenter.mine.realname;

import com.zenvono.sdk.mvp.IView;

/**
 * 实名认证界面
 *
 */
public interface ViewRealName extends IView {

    /**
     * 实名认证结果提醒界面
     * @param isSuccess 认证是否成功
     * @param msg 认证结果消息
     */
    void notifyNealNameVerify(boolean isSuccess, String msg);
}
