/*
 * Callbacks the register presenter uses to read input and report results, beyond ILoadView's
 * loading methods.
 */
package com.zenvono.sdk.function.register;

import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.mvp.ILoadView;

public interface ViewRegister extends ILoadView {

    String getAccount();

    String getPassword();

    void randomUserName(String userName);

    void hintMessage(String hint);

    void registerPwdSuccess(UserInfo userInfo);
}
