/*
 * Adapts a cache request's outcome for the caller. Errors pass straight through. A valid
 * CacheResponse is wrapped as a CacheAuthResult, stored in SdkConfig, and its value saved into
 * CacheManager before the caller hears of success.
 */
package com.geetest.onelogin.jiyan.vm;

final class CacheResultForwarder implements ResultCallback {
    final CacheManager manager;
    final ResultCallback callback;

    CacheResultForwarder(CacheManager cacheManager, ResultCallback callback) {
        this.manager = cacheManager;
        this.callback = callback;
    }

    @Override
    public final void onError(SdkError error) {
        DebugLog.log();
        this.callback.onError(error);
    }

    @Override
    public final void onSuccess(Object obj) {
        CacheResponse response = (CacheResponse) obj;
        DebugLog.log();
        new StringBuilder("req cache success. data: ").append(response.getData());
        // An invalid response becomes error 6119145 "No cache", and nothing is stored.
        if (response == null || !response.valid) {
            this.callback.onError(new SdkError(6119145, "No cache"));
            return;
        }
        CacheAuthResult result = new CacheAuthResult(response);
        // Both stores are updated before the callback runs, so the callback can already read the
        // new result from them.
        SdkConfig.getInstance().setCacheResult(result);
        this.manager.setCacheData(response.value);
        this.callback.onSuccess(result);
    }
}
