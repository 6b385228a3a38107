/*
 * Sends a nickname change to "api/user/set" through the inherited model and routes the reply back
 * to the view. A success for that action calls updateUserName. A failure with a non-null message
 * is shown through sendMsg.
 */
package com.zenvono.sdk.function.usercenter.mine.uname;

import com.zenvono.sdk.mvp.Presenter;

import java.util.HashMap;

/**
 * <p>
 * Name:PresenterSetNikeName.java
 * </p>
 * <p>
 * Description: 修改用户昵称
 * </p>
 *
 */
public class PresenterSetNikeName extends Presenter<ViewSetNikeName> {

    public PresenterSetNikeName(ViewSetNikeName iView) {
        super(iView);
    }

	public void changeUserName(String userName){
		HashMap<String,Object> params = new HashMap<>();
		params.put("nickname",userName);
		model.request("api/user/set",params);
	}

	@Override
	protected void apiRequestFail(String urlAction,int code, String msg,String data) {
		super.apiRequestFail(urlAction,code, msg,data);
		if(msg != null){
			view.sendMsg(msg);
		}

	}

	@Override
	protected void apiRequestSucceed(String urlAction,String msg,String data) {
		super.apiRequestSucceed(urlAction,msg,data);
		// Successes for any other action are passed to the superclass only and do not reach the
		// view.
		if("api/user/set".equals(urlAction)){
			view.updateUserName();
		}

	}
}
