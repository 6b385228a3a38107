/*
 * Form getters and feedback callbacks the password-reset presenter calls on its screen.
 */
package com.zenvono.sdk.function.secure.pwd;

import com.zenvono.sdk.mvp.IView;

public interface ViewFindPwd extends IView{

    String getPhone();

    String getPhoneCode();

    String getNewPwd();

    void hintMessage(String message);

    void startSmsTimer();

    void resetPwdSuccess();
}
