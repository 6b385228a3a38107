package com.zenvono.sdk.function.usercenter.mine.phone;

import com.zenvono.sdk.mvp.IView;

/**
 * 绑定/解绑 手机号的view
 *
 */
public interface ViewBoundPhone extends IView {

    /**
     * 更新绑定的手机号
     * @param isBoundPhone 绑定还是接绑
     */
    void updatePhoneNumber(boolean isBoundPhone);

    /**
     * 发送消息
     * 包括获取手机验证码或网络访问错误信息
     * @param msg 要发送的消息
     */
    void sendMsg(String msg);

    /**
     * 开始获取手机验证码
     */
    void startGetSmsAuthCode();
}
