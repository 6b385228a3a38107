/*
 * A login presenter uses this to read the typed account or the phone number and code. It also uses
 * it to send back hints, report success, start the SMS countdown, or offer a choice of accounts.
 */
package com.zenvono.sdk.function.login;

import com.zenvono.sdk.entity.MultipleAccountItem;
import com.zenvono.sdk.mvp.ILoadView;

import java.util.List;

public interface ViewLogin extends ILoadView
{
    // 获取用户名
    String getAccount();

    // 获取密码
    String getPassword();

    // 获取手机号
    String getPhoneNumber();

    // 获取验证码
    String getPhoneCode();

    void hintMessage(String hintMessage);

    void loginSuccess();

    void startSmsTimer();

    void multipleLogin(List<MultipleAccountItem> accountItemList);
}
