/*
 * View contract the password fragment implements, through which the presenter reports reset
 * results, code-request results and account lists.
 */
package com.zenvono.sdk.function.usercenter.mine.revisepwd;

import com.zenvono.sdk.entity.MultipleAccountItem;
import com.zenvono.sdk.mvp.IView;

import java.util.List;

public interface ViewRevisePassword extends IView{
	void notifyReviseResult(boolean isSuccess, String msg);
	void onGetCode(boolean isSuccess);
	void multipleResetPassword(List<MultipleAccountItem> items);
}
