/*
 * Holds the current view and a Model built with this presenter. attach and detach swap or clear
 * the view, and onDestroy clears the view before calling the model's cannel method.
 */
package com.zenvono.sdk.mvp;

public class Presenter<V extends IView> {
    protected V view;
    protected Model model;

    public Presenter(V view) {
        this.view = view;
        this.model = new Model(this);
    }

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }

    /**
     * Empty hooks for subclasses to override; the base class does nothing on request start,
     * success or failure.
     */
    protected void apiRequestStart(final String urlAction) {
    }

    protected void apiRequestSucceed(final String urlAction, String msg, String data) {
    }

    protected void apiRequestFail(final String urlAction, int code, String msg, String data) {
    }

    public void onDestroy() {
        detach();
        model.cannel();
    }
}
