package com.zenvono.sdk.function.usercenter.mine;

import com.zenvono.sdk.mvp.Presenter;

/**
 * Presenter for the mine page; it only reports failed requests to the view.
 */
public class PresenterMine extends Presenter<ViewMine> {

    public PresenterMine(ViewMine iView) {
        super(iView);
    }


    @Override
    protected void apiRequestFail(String urlAction, int errCode, String errMsg, String data) {
        super.apiRequestFail(urlAction, errCode, errMsg, data);
        // A null error message shows no toast.
        if (errMsg != null) {
            view.sendMsg(errMsg);
        }
    }
}
