/*
 * Declares the user center view's callbacks for updating the avatar and sending messages.
 */
package com.zenvono.sdk.function.usercenter;

import com.zenvono.sdk.mvp.IView;

interface ViewUserCenter extends IView {

    void updateAvatar(String path);

    void sendMsg(String message);
}
