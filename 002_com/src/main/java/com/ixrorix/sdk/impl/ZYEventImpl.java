/*
 * Keeps public data that is merged into every pushed event and hands events to the "com.zy.event"
 * plugin's EventCore through reflection. setUp must run after the plugins are loaded to find the
 * class, and init must follow it to create the core. Until both have succeeded, events are only
 * logged. The public-data and push methods share the instance lock, so the map is never read
 * during an update.
 */
package com.ixrorix.sdk.impl;

import android.app.Application;
import android.content.Context;

import com.ixrorix.core.PluginManager;
import com.ixrorix.core.internal.LoadedPlugin;
import com.ixrorix.sdk.api.ZYEvent;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.libx.Logger;
import com.ixrorix.sdk.libx.Reflect;

import java.util.HashMap;

/**
 * 事件上报: keeps the public data merged into every event and hands events to the event plugin
 * "com.zy.event" once it is loaded and initialised. Without the plugin, events are only logged.
 */
public class ZYEventImpl implements ZYEvent {

    private static final String TAG = "ZYEvent";

    /**
     * Only touched inside the synchronized methods; setUp and init do not read it.
     */
    private final HashMap<String, Object> publicData = new HashMap<>();
    private Class<?> eventCoreClass;
    private Object eventCore;

    /**
     * Looks the event plugin up after the plugins are loaded.
     */
    public void setUp() {
        try {
            // With no loaded plugin the class stays null, which later makes init a no-op.
            LoadedPlugin plugin = PluginManager.getInstance(SDKCore.get().getApplication()).getLoadedPlugin("com.zy.event");
            if (plugin != null) {
                eventCoreClass = plugin.getClassLoader().loadClass("com.zy.event.EventCore");
            }
        } catch (Exception e) {
            Logger.warn(TAG, "setUp: " + e);
        }
    }

    public void init(Application application, String eventId, String eventKey) {
        // Before setUp found the plugin, init does nothing and eventCore stays null.
        if (eventCoreClass == null) {
            return;
        }
        // The static get(eventId) gives the core, which is then initialised with the application,
        // id and key.
        eventCore = Reflect.invokeStaticMethod(eventCoreClass, "get", new Class[]{String.class}, new Object[]{eventId});
        Reflect.invokeMethod(eventCore, "init", new Class[]{Context.class, String.class, String.class},
                new Object[]{application, eventId, eventKey});
    }

    @Override
    public synchronized void addOrUpdatePublicData(String key, Object value) {
        publicData.put(key, value);
    }

    @Override
    public synchronized void removePublicData(String key) {
        publicData.remove(key);
    }

    @Override
    public synchronized void pushEvent(String event, String projectId, HashMap<String, Object> contents) {
        // A copy, so later public-data changes do not reach an event already handed on; a key in
        // contents overrides the public value, e.g. public {uid:1} with contents {uid:2, lv:5}
        // gives {uid:2, lv:5}.
        HashMap<String, Object> merged = new HashMap<>(publicData);
        if (contents != null) {
            merged.putAll(contents);
        }
        // Every event is logged, with or without the plugin.
        Logger.info(TAG, event + " " + merged);
        if (eventCore != null) {
            Reflect.invokeMethod(eventCore, "pushEvent", new Class[]{String.class, String.class, HashMap.class},
                    new Object[]{event, projectId, merged});
        }
    }
}
