/*
 * Callbacks the customer presenter uses to report submit results and question types.
 */
package com.zenvono.sdk.function.usercenter.mine.customer;

import com.zenvono.sdk.mvp.IView;

import java.util.HashMap;

public interface ViewCustomer extends IView {
     void submitResponse(boolean state);

    void setQuestionDate(HashMap names);
}
