package com.zenvono.sdk.mvp;

import android.os.Bundle;

import com.zenvono.sdk.base.BActivity;

import real.droid.livebus.BusLifecycle;

/**
 * MVP 页面的基类：在子类 onCreate() 之前创建 presenter，销毁时释放 presenter 和 LiveBus 观察者。
 */
public abstract class MActivity<P extends Presenter> extends BActivity {

    protected P presenter;

    /**
     * 通过它注册的 LiveBus 观察者在 onDestroy 时移除。
     */
    protected BusLifecycle busLifecycle = new BusLifecycle();

    /**
     * BActivity.onCreate(Bundle) 先调用这里，再调用子类的 onCreate()，所以子类的 onCreate() 里
     * presenter 已可用。
     */
    @Override
    protected void pushCreate(Bundle savedInstanceState) {
        super.pushCreate(savedInstanceState);
        presenter = instancePresenter();
    }

    protected abstract P instancePresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        busLifecycle.destroy();
        // Detaches the view and cancels the requests still in flight.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
