package com.zenvono.sdk.function.usercenter.mine;

import com.zenvono.sdk.entity.close.ZenvonoPayMethod;
import com.zenvono.sdk.function.usercenter.mine.fb.PresenterFB;
import com.zenvono.sdk.function.usercenter.mine.fb.ViewFB;
import com.zenvono.sdk.mvp.Presenter;

import java.util.HashMap;

/**
 * Presenter for the mine page; it only reports failed requests to the view. The F-coin balance
 * comes from the F-coin page's presenter, whose answer goes to ViewMine.setFbBalance.
 */
public class PresenterMine extends Presenter<ViewMine> {

    private final PresenterFB fbPresenter;

    public PresenterMine(ViewMine iView) {
        super(iView);
        fbPresenter = new PresenterFB(new ViewFB() {
            @Override
            public void updatePayMethodList(HashMap<String, ZenvonoPayMethod> payMethods) {
                // Reached only by a failed balance request: the row keeps its text.
            }

            @Override
            public void setFbBalance(String balance) {
                view.setFbBalance(balance);
            }
        });
    }

    public void requestFbBalance() {
        fbPresenter.requestFbBalance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fbPresenter.onDestroy();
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
