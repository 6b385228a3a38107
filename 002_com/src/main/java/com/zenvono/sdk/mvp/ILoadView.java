/*
 * View contract that adds a loading indicator with a message and a call to close it.
 */
package com.zenvono.sdk.mvp;

public interface ILoadView extends IView {
    void loading(String msg);
    void closeLoad();
}
