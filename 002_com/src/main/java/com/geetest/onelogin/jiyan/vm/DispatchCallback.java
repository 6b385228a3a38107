/*
 * Main-thread half of MainThreadDispatcher: it unwraps a PendingMessage and runs its callback with
 * the inner message.
 */
package com.geetest.onelogin.jiyan.vm;

import android.os.Handler;
import android.os.Message;

final class DispatchCallback implements Handler.Callback {
    DispatchCallback() {
    }

    @Override
    public final boolean handleMessage(Message msg) {
        PendingMessage pending = (PendingMessage) msg.obj;
        Message msgObj = pending.message;
        Handler.Callback callback = pending.callback;
        // A null callback makes the message do nothing.
        if (callback != null) {
            callback.handleMessage(msgObj);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
