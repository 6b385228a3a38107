/*
 * Callback that reports a chosen payment method together with its list position.
 */
package com.zenvono.sdk.listener;

import com.zenvono.sdk.entity.close.ZenvonoPayMethod;

/**
 * 选择支付方式
 */
public interface SelectPayStyleListener {

    void onSelectItem(int index, ZenvonoPayMethod payMethod);
}
