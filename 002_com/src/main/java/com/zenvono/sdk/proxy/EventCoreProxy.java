/*
 * Wraps an EventCore instance from the "com.zy.event" plugin and reaches it only through
 * reflection. The constructor resolves the instance once through the class's static get(projectID)
 * and stores it in eventCore. Every other method forwards its arguments, by method name and
 * parameter types, to that stored object, so the constructor has to succeed before these calls
 * have a target.
 */
package com.zenvono.sdk.proxy;

import android.content.Context;

import com.ixrorix.core.PluginManager;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.libx.Reflect;

import java.util.HashMap;

public class EventCoreProxy {
    /**
     * Stays null when the constructor's plugin lookup, class load or get call throws, because that
     * exception is swallowed.
     */
    private Object eventCore;

    public EventCoreProxy(String projectID){
        try {
            PluginManager pluginManager = PluginManager.getInstance(SDKCore.get().getApplication());
            ClassLoader classLoader = pluginManager.getLoadedPlugin("com.zy.event").getClassLoader();
            Class clazz = classLoader.loadClass("com.zy.event.EventCore");
            eventCore = Reflect.invokeStaticMethod(clazz, "get",new Class[]{String.class },new Object[]{projectID});
        } catch (Exception e) {

        }
    }

    public void init(Context application,String eventName,String hiidoProjectID){
        Reflect.invokeMethod(eventCore,"init",new Class[]{Context.class ,String.class ,String.class  },
                new Object[]{application,eventName,hiidoProjectID});
    }

    public void pushEvent(String projectID,HashMap<String,Object> contents){
        // The target pushEvent takes a second String argument, and this wrapper always passes null
        // for it.
        Reflect.invokeMethod(eventCore,"pushEvent",new Class[]{String.class, String.class ,HashMap.class  },
                new Object[]{projectID,null,contents});
    }

    public void addOrUpdatePublicData(String key, Object value) {
        Reflect.invokeMethod(eventCore,"addOrUpdatePublicData",new Class[]{String.class, String.class  },
                new Object[]{key,value});
    }

    public void addOrUpdatePublicData(HashMap<String, Object> contents) {
        Reflect.invokeMethod(eventCore,"addOrUpdatePublicData",new Class[]{HashMap.class  },
                new Object[]{contents});
    }

    public void removePublicData(String key) {
        Reflect.invokeMethod(eventCore,"removePublicData",new Class[]{String.class  },
                new Object[]{key});
    }
}
