/*
 * Unread counts for messages, activities and gifts. These counts choose a default scheme and read
 * type to open. plus adds to the counts and then recomputes the default, with messages ahead of
 * activities and activities ahead of gifts.
 */
package com.zenvono.sdk.entity;

/**
 * 红点数据缓存
 */
public class RedPointData {
    private int msgCount;
    private int activityCount;
    private int giftCount;
    private String defaultScheme;
    private String defaultReadType;

    /**
     * None of the reset methods calls parseDefault. The last scheme and read type remain until the
     * next plus.
     */
    public void reset() {
        this.msgCount = 0;
        this.activityCount = 0;
        this.giftCount = 0;
    }

    public void resetGift() {

        this.giftCount = 0;
    }

    public void resetActivity() {

        this.activityCount = 0;
    }

    public void resetMsg() {

        this.msgCount = 0;
    }

    public void plus(int message, int activity, int gift) {
        this.msgCount += message;
        this.activityCount += activity;
        this.giftCount += gift;
        parseDefault();
    }

    /**
     * Example: counts 0, 2 and 1 pick the activity scheme. When no count is above 0, the earlier
     * scheme and read type are kept, not cleared.
     */
    public void parseDefault() {
        if (msgCount > 0) {
            defaultScheme = "afsdk://go_message";
            defaultReadType = "message";
        } else if (activityCount > 0) {
            defaultScheme = "afsdk://go_activity";
            defaultReadType = "activity";
        } else if (giftCount > 0) {
            defaultScheme = "afsdk://go_gift";
            defaultReadType = "gift";
        }

    }

    public int getMsgCount() {
        return msgCount;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getDefaultScheme() {
        return defaultScheme;
    }

    public String getDefaultReadType() {
        return defaultReadType;
    }

}
