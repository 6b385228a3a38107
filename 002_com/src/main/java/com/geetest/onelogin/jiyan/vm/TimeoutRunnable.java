/*
 * Waits on its TimeoutMonitor's latch for up to the given time and, if the latch was not counted
 * down, sets the timed-out flag, builds the error and sends it to the target. A ResultCallback
 * target is called directly on this thread, while a VerifyCallback is reached through a
 * TimeoutNotifier posted with MainThreadDispatcher.
 */
package com.geetest.onelogin.jiyan.vm;

import java.util.concurrent.TimeUnit;

final class TimeoutRunnable implements Runnable {
    final TimeoutMonitor owner;
    final long timeoutMillis;

    TimeoutRunnable(TimeoutMonitor timeoutMonitor, long j) {
        this.owner = timeoutMonitor;
        this.timeoutMillis = j;
    }

    @Override
    public final void run() {
        try {
            // Cleared before waiting so the flag only reads true again when the wait really ends
            // without markDone().
            this.owner.timedOut.set(false);
            // An interruption ends the wait early and falls through to the same latch check below.
            this.owner.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A count of 1 means markDone() was not called within the wait.
        if (this.owner.latch.getCount() == 1) {
            this.owner.timedOut.set(true);
            if (this.owner.target instanceof ResultCallback) {
                ResultCallback resultCallback = (ResultCallback) this.owner.target;
                // ResultCallback always gets the init timeout error, whatever the monitor's type.
                this.owner.error = new SdkException(6119104, SdkUtils.getString("init_timeout", "init timeout"));
                resultCallback.onError(this.owner.error);
            } else if (this.owner.target instanceof VerifyCallback) {
                VerifyCallback bpVar = (VerifyCallback) this.owner.target;
                // Both PRELOGIN and LOGIN use code 6119124 and differ only in their message.
                if (this.owner.type == MonitorType.PRELOGIN) {
                    this.owner.error = new SdkException(6119124, SdkUtils.getString("preverify_timeout", "preverify timeout"));
                } else if (this.owner.type == MonitorType.LOGIN) {
                    this.owner.error = new SdkException(6119124, SdkUtils.getString("verify_timeout", "verify timeout"));
                }
                MainThreadDispatcher.post(0, new TimeoutNotifier(this.owner, bpVar));
            }
        }
    }
}
