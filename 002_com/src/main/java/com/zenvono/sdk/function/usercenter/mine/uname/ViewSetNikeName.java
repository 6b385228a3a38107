package com.zenvono.sdk.function.usercenter.mine.uname;

import com.zenvono.sdk.mvp.IView;

/**
 * <p>
 * Name:ViewSetNikeName.java
 * </p>
 * <p>
 * Description: 输出接口
 * </p>
 *
 */
public interface ViewSetNikeName extends IView{
	/**
	 * Called once the server accepts the new nickname.
	 */
	void updateUserName();
	/**
	 * Shows a request failure message to the user.
	 */
	void sendMsg(String msg);
}
