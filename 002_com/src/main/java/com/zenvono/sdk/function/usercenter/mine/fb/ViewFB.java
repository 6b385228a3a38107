/*
 * Callbacks through which PresenterFB hands parsed pay methods and the balance string to the
 * screen.
 */
package com.zenvono.sdk.function.usercenter.mine.fb;

import com.zenvono.sdk.entity.close.ZenvonoPayMethod;
import com.zenvono.sdk.mvp.IView;

import java.util.HashMap;

public interface ViewFB extends IView {
    void updatePayMethodList(HashMap<String, ZenvonoPayMethod> payMethods);

    void setFbBalance(String balance);
}
