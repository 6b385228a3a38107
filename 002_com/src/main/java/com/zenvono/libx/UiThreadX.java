/*
 * Posts runnables to the main thread's message queue, either at once or after a delay, through one
 * Handler shared by all callers.
 */
package com.zenvono.libx;

import android.os.Handler;
import android.os.Looper;

public class UiThreadX {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void run(Runnable runnable){
        handler.post(runnable);
    }
    public static void runDelay(Runnable runnable, long delayMillis){
        handler.postDelayed(runnable,delayMillis);
    }
}
