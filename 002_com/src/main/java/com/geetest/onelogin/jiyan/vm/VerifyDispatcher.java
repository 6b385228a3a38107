/*
 * Singleton that queues VerifyEvent objects as message code 3 onto the "VerifyCore" handler from
 * HandlerFactory, where VerifyHandlerCallback handles them.
 */
package com.geetest.onelogin.jiyan.vm;

import android.os.Handler;
import android.os.Message;

public final class VerifyDispatcher {
    private static VerifyDispatcher instance = null;
    private Handler handler = HandlerFactory.create("VerifyCore", new VerifyHandlerCallback(this));

    private VerifyDispatcher() {
    }

    public static VerifyDispatcher getInstance() {
        // Created on first call, and the handler is built together with the instance.
        if (instance == null) {
            instance = new VerifyDispatcher();
        }
        return instance;
    }

    public final void dispatch(VerifyEvent event) {
        synchronized (this) {
            // Message.obtain reuses a pooled message; the event travels in obj, and what 3 marks
            // its kind.
            Message message = Message.obtain();
            message.obj = event;
            message.what = 3;
            this.handler.sendMessage(message);
        }
    }
}
