/*
 * Callbacks for one page of spending or top-up records; a null list reports a failed request.
 */
package com.zenvono.sdk.function.usercenter.mine.payrecord;

import com.zenvono.sdk.entity.PayRecord;
import com.zenvono.sdk.mvp.IView;

import java.util.List;

public interface ViewPayRecord extends IView {

    void updatePayRecord(List<PayRecord> records);

    void updateRechargeRecord(List<PayRecord> records);
}
