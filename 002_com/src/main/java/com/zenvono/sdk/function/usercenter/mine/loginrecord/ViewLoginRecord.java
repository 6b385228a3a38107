/*
 * Callbacks through which PresenterLoginRecord reports a loaded page, a load error or the end of
 * the records.
 */
package com.zenvono.sdk.function.usercenter.mine.loginrecord;

import com.zenvono.sdk.entity.LoginRecord;
import com.zenvono.sdk.mvp.IView;

import java.util.List;

public interface ViewLoginRecord extends IView {

    void loadMoreError(String msg);

    void addLoginRecord(List<LoginRecord> records);

    void setNoMore();
}
