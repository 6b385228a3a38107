/*
 * Runnable queued on ConfigManager's executor that starts one config fetch. It installs a 4000 ms
 * INIT-stage TimeoutMonitor on the manager and then calls the API, turning any thrown error into
 * an SdkError for the caller.
 */
package com.geetest.onelogin.jiyan.vm;

final class ConfigFetchTask implements Runnable {
    final ConfigManager manager;
    final AuthTracker tracker;
    final ResultCallback callback;

    ConfigFetchTask(ConfigManager configManager, AuthTracker tracker, ResultCallback callback) {
        this.manager = configManager;
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            ConfigFetchCallback configFetchCallback = new ConfigFetchCallback(this);
            // The monitor must be in place before the request starts, because ConfigFetchCallback
            // reads manager.timer when the result arrives.
            this.manager.timer = new TimeoutMonitor(configFetchCallback, 4000L, TimeoutStage.INIT);
            new ApiClient().fetchConfig(configFetchCallback);
        } catch (Throwable th) {
            this.callback.onError(new SdkError(th));
            DebugLog.log();
        }
    }
}
