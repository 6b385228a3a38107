/*
 * Sends API calls from a presenter through AFApiCore to one of three base URLs, and reports each
 * call's start, success and failure back to that presenter, keyed by the action string. Each
 * request's cancel handle is kept so that cannel can abort them all. After that, a shared flag
 * drops any result that still arrives.
 */
package com.zenvono.sdk.mvp;

import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.UserPlainTextResult;
import com.ixrorix.sdk.libx.HttpX;

import java.util.ArrayList;
import java.util.HashMap;

public class Model {
    private Presenter presenter;
    /**
     * Only cannel sets this, and nothing resets it, so the callbacks of every later request on
     * this Model are ignored too.
     */
    private boolean isCancel = false;

    private ArrayList<HttpX.Cancelable> cancelables = new ArrayList<>();

    public Model(Presenter presenter) {
        this.presenter = presenter;
    }

    private void request(String baseUrl, final String urlAction, HashMap<String, Object> reqData) {
        HttpX.Cancelable cancelable = AFApiCore.request(baseUrl, urlAction, reqData, new UserPlainTextResult() {
            @Override
            public void onResult(String msg, String baseResult) {
                if (isCancel) {
                    return;
                }

                presenter.apiRequestSucceed(urlAction, msg, baseResult);
            }

            @Override
            public void onError(int code, String msg, String baseResult) {
                if (isCancel) {
                    return;
                }

                presenter.apiRequestFail(urlAction, code, msg, baseResult);
            }
        });

        // Handles are never removed when a request finishes; only cannel empties the list.
        cancelables.add(cancelable);
        presenter.apiRequestStart(urlAction);
    }

    public void request(final String urlAction, HashMap<String, Object> reqData) {
        request(AFApiCore.CORE_URL, urlAction, reqData);
    }

    public void opsRequest(final String urlAction, HashMap<String, Object> reqData) {
        request(AFApiCore.OPS_URL, urlAction, reqData);
    }

    public void wsRequest(final String urlAction, HashMap<String, Object> reqData) {
        request(AFApiCore.WS_URL, urlAction, reqData);
    }

    /**
     * Raises the flag first and then cancels every stored handle, including those of requests that
     * already finished. Clearing the list lets the handles be released.
     */
    public void cannel() {
        isCancel = true;
        for (HttpX.Cancelable cancelable : cancelables) {
            cancelable.cancel();
        }
        cancelables.clear();
    }
}
