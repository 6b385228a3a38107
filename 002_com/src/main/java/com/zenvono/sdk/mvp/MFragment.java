package com.zenvono.sdk.mvp;

import android.os.Bundle;

import com.zenvono.sdk.base.BFragment;

/**
 * MVP Fragment 的基类：Fragment 创建时生成 presenter，子类在 super.onCreate() 之后即可使用；
 * onDestroy 时释放 presenter（BFragment 同时移除 busLifecycle 上的 LiveBus 观察者）。
 */
public abstract class MFragment<P extends Presenter> extends BFragment {

    protected P presenter;

    /**
     * Runs from Fragment.onCreate(Bundle), each time the fragment is created, so a fragment that
     * is added again after onDestroy gets a fresh presenter.
     */
    @Override
    protected void pushCreate(Bundle savedInstanceState) {
        super.pushCreate(savedInstanceState);
        presenter = instancePresenter();
    }

    protected abstract P instancePresenter();

    /**
     * 子类先调用 super.onCreate() 再使用 presenter；这里保证 presenter 已存在。
     */
    @Override
    protected void onCreate() {
        if (presenter == null) {
            presenter = instancePresenter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view and cancels the requests still in flight.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
