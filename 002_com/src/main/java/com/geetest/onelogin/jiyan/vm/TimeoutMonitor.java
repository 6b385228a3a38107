/*
 * Runs a timeout for one init, login or pre-login call: a separate thread waits on a one-count
 * latch, and if markDone() has not counted it down in time, it reports a timeout error to the
 * target. The timeout length is chosen in the constructor from the type, the cached config and the
 * SDK settings. The latch, flag, error and target are shared with TimeoutRunnable, which writes
 * the flag and error.
 */
package com.geetest.onelogin.jiyan.vm;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TimeoutMonitor {
    Object target;
    SdkException error = null;
    CountDownLatch latch;
    AtomicBoolean timedOut;
    MonitorType type;
    /**
     * Timeout used for INIT once a config is available, replacing the caller's value.
     */
    private int timeoutMillis = 2000;

    /**
     * The value of j passed in is kept for INIT when no config is found, and for any other type; a
     * new monitor thread starts at the end of every construction.
     */
    public TimeoutMonitor(Object obj, long j, MonitorType gyVar) {
        this.target = obj;
        this.type = gyVar;
        this.latch = new CountDownLatch(1);
        // Starts true and is cleared when the monitor thread begins, so isTimedOut() reads true
        // for the short window before that.
        this.timedOut = new AtomicBoolean(true);
        int o = SdkSettings.getInstance().getTimeoutOverride();
        switch (gyVar) {
            case INIT:
                if (ConfigManager.getInstance().getConfig() != null || SdkCache.getCachedConfig() != null) {
                    j = (long) this.timeoutMillis;
                    break;
                }
                break;
            case LOGIN:
                // A positive override from SdkSettings takes precedence; zero or below means the
                // configured verify timeout is used.
                if (o <= 0) {
                    j = SdkSettings.getInstance().getVerifyTimeout();
                    break;
                }
                j = (long) o;
                break;
            case PRELOGIN:
                // Same rule as LOGIN, using the pre-verify timeout.
                if (o <= 0) {
                    j = SdkSettings.getInstance().getPreVerifyTimeout();
                    break;
                }
                j = (long) o;
                break;
            default:
                break;
        }
        new Thread(new TimeoutRunnable(this, j), "monitor").start();
    }

    /**
     * 1 while the call is pending, 0 after markDone().
     */
    public final long getRemainingCount() {
        return this.latch.getCount();
    }

    public final boolean isTimedOut() {
        return this.timedOut.get();
    }

    /**
     * Must be called once the guarded call finishes; otherwise the monitor thread reports a
     * timeout after the wait expires.
     */
    public final void markDone() {
        this.latch.countDown();
    }
}
