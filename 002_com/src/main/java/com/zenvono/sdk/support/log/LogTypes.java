/*
 * Constant map keys and type strings for log events; the class holds only constants and cannot be
 * instantiated.
 */
package com.zenvono.sdk.support.log;

public final class LogTypes {
    private LogTypes() {
    }

    public static final String KEY_EVENT_NAME = "event_name";
    public static final String KEY_PHASE = "phase";
    public static final String KEY_TRACE_ID = "trace_id";
    public static final String KEY_MSG_TYPE = "msg_type";

    public static final String TYPE_API = "api";
    public static final String TYPE_WS = "ws";
    public static final String TYPE_ANALYTICS = "shushu";
}
