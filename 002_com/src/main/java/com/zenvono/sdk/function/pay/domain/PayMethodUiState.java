/*
 * Which pay methods were found; every state except NONE counts as having one.
 */
package com.zenvono.sdk.function.pay.domain;

public enum PayMethodUiState {
    BOTH,
    SINGLE_WECHAT,
    SINGLE_ALIPAY,
    NONE;

    public boolean hasAvailableMethod() {
        return this != NONE;
    }
}
