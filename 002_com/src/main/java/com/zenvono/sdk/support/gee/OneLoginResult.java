/*
 * Callback that carries a single success flag for a login result.
 */
package com.zenvono.sdk.support.gee;

public interface OneLoginResult {
    void onResult(boolean isSuccess);
}
