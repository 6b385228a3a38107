package com.zenvono.sdk.function.usercenter.mine.setting;

import com.zenvono.sdk.mvp.Presenter;

/**
 * <p>
 * Name:PresenterSetting.java
 * </p>
 * <p>
 * Description: 设置
 * </p>
 *
 */
public class PresenterSetting extends Presenter<ViewSetting> {

    /**
     * Binds the view only; this screen sends no requests of its own.
     */
    public PresenterSetting(ViewSetting iView) {
        super(iView);
    }

}
