/*
 * Single-method callback that delivers a selected value as an untyped Object.
 */
package com.zenvono.sdk.listener;

/**
 * <p>回调监听
 */
public interface OnSelectListener {

    void onSelect(Object object);
}
