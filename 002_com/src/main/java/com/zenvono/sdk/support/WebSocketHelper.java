/*
 * Passes each raw push message to registered listeners that are held only through weak references,
 * so registration does not keep a listener alive. MediaWebSocketCore.handleMessage calls onMessage
 * before it parses each message.
 */
package com.zenvono.sdk.support;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebSocketHelper {

    public interface IMessage {
        void onMessage(String message);
    }

    private static final List<WeakReference<WebSocketHelper.IMessage>> sMsgRefs = new ArrayList<>();

    /**
     * Compares by identity, so adding the same object twice keeps one entry. There is no removal
     * method; entries go away only after their listener is garbage collected.
     */
    public static synchronized void addMsgListener(WebSocketHelper.IMessage message) {
        boolean isContains = false;
        for (WeakReference<WebSocketHelper.IMessage> ref : sMsgRefs) {
            if (ref.get() == message) {
                isContains = true;
                break;
            }
        }
        if (!isContains) {
            sMsgRefs.add(new WeakReference<>(message));
        }
    }

    public static synchronized void onMessage(String msg) {
        // Iterator removal avoids ConcurrentModificationException when dropping collected listeners
        Iterator<WeakReference<IMessage>> iterator = sMsgRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<IMessage> ref = iterator.next();
            // An exception from one listener is swallowed so the remaining listeners still run;
            // cleared references are removed during this pass.
            if (ref.get() != null) {
                try {
                    ref.get().onMessage(msg);
                } catch (Exception e) {
                    //doNothing
                }
            } else {
                iterator.remove();
            }
        }
    }
}
