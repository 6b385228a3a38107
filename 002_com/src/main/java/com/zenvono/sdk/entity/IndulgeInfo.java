package com.zenvono.sdk.entity;

import java.io.Serializable;

/**
 * 防沉迷信息（登录返回的 UserInfo.indulge）：code 1 为处于限制时间内（提示后允许进入，
 * endseconds 秒后到时），code 120 为未通过；message 为提示，content 为到时或未通过时的说明。
 * Serializable because UserInfo is.
 */
public class IndulgeInfo implements Serializable {
    public int code;
    public String message;
    public String content;
    public long endseconds;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public long getEndseconds() {
        return endseconds;
    }
}
