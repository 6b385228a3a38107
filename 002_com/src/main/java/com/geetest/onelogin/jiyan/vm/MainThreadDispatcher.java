/*
 * Runs a callback on the main thread. dispatch wraps a new message carrying the given what,
 * together with the callback, in a PendingMessage, and DispatchCallback on the main-looper handler
 * unwraps it and calls the callback.
 */
package com.geetest.onelogin.jiyan.vm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainThreadDispatcher {
    private static Handler handler;

    private static void ensureHandler() {
        // The handler is created lazily under the class lock, so concurrent first calls share one
        // instance.
        synchronized (MainThreadDispatcher.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper(), new DispatchCallback());
            }
        }
    }

    public static boolean dispatch(int what, Handler.Callback cb) {
        ensureHandler();
        Handler target = MainThreadDispatcher.handler;
        Message message = new Message();
        message.what = what;
        Message wrapper = new Message();
        wrapper.obj = new PendingMessage(message, cb);
        // Returns Handler.sendMessage's result, which is false when the main looper is quitting.
        return target.sendMessage(wrapper);
    }
}
