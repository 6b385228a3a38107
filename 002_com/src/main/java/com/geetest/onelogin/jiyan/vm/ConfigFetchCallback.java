/*
 * Handles the outcome of one remote config fetch started by ConfigFetchTask, reading and changing
 * the shared state of the task's ConfigManager: the loaded flag, the config map and the timeout
 * monitor. A success that arrives in time is stored, applied and passed to the caller. On failure
 * it falls back first to the map already in memory, then to ConfigCache.load(), and reports the
 * error only when neither exists. The TimeoutMonitor decides whether an answer is still acted on.
 */
package com.geetest.onelogin.jiyan.vm;

import java.util.HashMap;

final class ConfigFetchCallback implements ResultCallback {
    final ConfigFetchTask task;

    ConfigFetchCallback(ConfigFetchTask configFetchTask) {
        this.task = configFetchTask;
    }

    @Override
    public final void onError(SdkError error) {
        // loaded is cleared first, so a later loadConfig call fetches again even when a fallback
        // below succeeds.
        this.task.manager.loaded = false;
        StatsRecorder.getInstance().record();
        // With no monitor installed, the fallback chain runs without any timeout check.
        if (this.task.manager.timer == null) {
            if (this.task.manager.config != null) {
                this.task.manager.applyConfig(this.task.manager.config);
                this.task.callback.onSuccess(this.task.manager.config);
                return;
            }
            HashMap cached = ConfigCache.load();
            if (cached != null) {
                this.task.manager.config = cached;
                this.task.manager.applyConfig(this.task.manager.config);
                this.task.callback.onSuccess(this.task.manager.config);
                return;
            }
            this.task.callback.onError(error);
        } else if (this.task.manager.timer.isTimedOut() && this.task.manager.timer.getRemainingCount() == 1) {
            this.task.manager.timer.markDone();
            if (this.task.tracker != null) {
                this.task.tracker.setErrorWithCode(6119101, error).report();
            }
            if (this.task.manager.config != null) {
                this.task.manager.applyConfig(this.task.manager.config);
                this.task.callback.onSuccess(this.task.manager.config);
                return;
            }
            HashMap cached = ConfigCache.load();
            if (cached != null) {
                this.task.manager.config = cached;
                this.task.manager.applyConfig(this.task.manager.config);
                this.task.callback.onSuccess(this.task.manager.config);
                return;
            }
            this.task.callback.onError(error);
        } else if (!this.task.manager.timer.isTimedOut()) {
            this.task.manager.timer.markDone();
            if (this.task.tracker != null) {
                this.task.tracker.setErrorWithCode(6119101, error).report();
            }
            if (this.task.manager.config != null) {
                this.task.manager.applyConfig(this.task.manager.config);
                this.task.callback.onSuccess(this.task.manager.config);
                return;
            }
            HashMap cached = ConfigCache.load();
            if (cached != null) {
                this.task.manager.config = cached;
                this.task.manager.applyConfig(this.task.manager.config);
                this.task.callback.onSuccess(this.task.manager.config);
                return;
            }
            this.task.callback.onError(error);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        HashMap hashMap = (HashMap) obj;
        StatsRecorder.getInstance().record();
        this.task.manager.timer.markDone();
        // Only a response that comes before the timeout, or with no monitor, is stored, applied
        // and passed on; a late one just leaves loaded false.
        if (this.task.manager.timer == null || !this.task.manager.timer.isTimedOut()) {
            if (this.task.tracker != null) {
                this.task.tracker.report();
            }
            // loaded is set before the map is stored and applied.
            this.task.manager.loaded = true;
            StatsRecorder.getInstance().record();
            this.task.manager.config = hashMap;
            this.task.manager.applyConfig(this.task.manager.config);
            this.task.callback.onSuccess(this.task.manager.config);
            return;
        }
        this.task.manager.loaded = false;
    }
}
