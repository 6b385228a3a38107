/*
 * Callbacks through which the account-list presenter delivers parsed login records or reports a
 * failed request.
 */
package com.zenvono.sdk.function.secure.account;

import com.zenvono.sdk.entity.close.NativeLoginRecord;
import com.zenvono.sdk.mvp.ILoadView;

import java.util.List;

public interface ViewFindAccount extends ILoadView{

    void reqNativeLogSuccess(List<NativeLoginRecord> data);

    void reqNativeLogFailed();

}
