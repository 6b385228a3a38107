/*
 * Event reporting: public key-value data is set or removed apart from the events pushed with their
 * contents.
 */
package com.ixrorix.sdk.api;

import java.util.HashMap;

/**
 * 事件上报
 */
public interface ZYEvent {

    void addOrUpdatePublicData(String key, Object value);

    void removePublicData(String key);

    void pushEvent(String event, String projectId, HashMap<String, Object> contents);
}
