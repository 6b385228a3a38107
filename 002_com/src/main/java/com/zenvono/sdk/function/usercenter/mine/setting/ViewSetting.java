package com.zenvono.sdk.function.usercenter.mine.setting;

import com.zenvono.sdk.mvp.IView;

/**
 * <p>
 * Name:ViewSetting.java
 * </p>
 * <p>
 * Description: 设置
 * </p>
 *
 */
public interface ViewSetting extends IView {
}
