/*
 * Forwards event calls straight to the statically linked EventCore, but only when that class can
 * be found at runtime. Each public method first calls isExists, which repeats the lookup on every
 * call, and returns without effect if the lookup fails.
 */
package com.zenvono.sdk.proxy;

import android.content.Context;

import com.zenvono.event.EventCore;
import com.zenvono.event.EventName;

import java.util.HashMap;

//使用旧的EventCore
public class OldEventCoreProxy {

    private static boolean isExists() {
        try {
            // The one-argument Class.forName also initializes the class when it is found, so its
            // static setup runs on the first check.
            Class.forName("com.zenvono.event.EventCore");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void init(Context application, String eventName, String hiidoProjectID) {
        if (!isExists()) {
            return;
        }
        EventCore.init(application, eventName, hiidoProjectID);
    }

    public static void pushEvent(String eventName,HashMap<String,Object> contents) {
        if (!isExists()) {
            return;
        }
        // The plain name is wrapped in an EventName, and the middle argument is passed as null.
        EventCore.pushEvent(new EventName(eventName), null, contents);
    }

    public static void addOrUpdatePublicData(String key, Object value) {
        if (!isExists()) {
            return;
        }
        EventCore.addOrUpdatePublicData(key, value);
    }

    public static void addOrUpdatePublicData(HashMap<String, Object> contents) {
        if (!isExists()) {
            return;
        }
        EventCore.addOrUpdatePublicData(contents);
    }

    public static void removePublicData( String key) {
        if (!isExists()) {
            return;
        }
        EventCore.removePublicData(key);
    }
}
