/*
 * Stand-in for the TT voice SDK (com.quwan.api): the TT voice app's answer to a channel
 * authorisation (code 0 = authorised; then the channel id, the match key it was asked for and the
 * channel's display id).
 */
package com.quwan.api.authResult;

public class AuthChannelInfoResp {

    private final int code;
    private final String msg;
    private final int channelId;
    private final String matchKey;
    private final String displayId;

    public AuthChannelInfoResp(int code, String msg, int channelId, String matchKey, String displayId) {
        this.code = code;
        this.msg = msg;
        this.channelId = channelId;
        this.matchKey = matchKey;
        this.displayId = displayId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getMatchKey() {
        return matchKey;
    }

    public String getDisplayId() {
        return displayId;
    }
}
