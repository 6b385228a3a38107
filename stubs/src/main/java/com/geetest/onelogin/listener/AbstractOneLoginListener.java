/*
 * Stand-in for the carrier one-click login SDK (GeeTest OneLogin): the listener that receives a
 * pre-fetch or token result as JSON (status 200 = success, else errorCode/msg), and the taps on
 * the privacy clauses of the auth page.
 */
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {

    public abstract void onResult(JSONObject jsonObject);

    /**
     * A privacy clause of the auth page was tapped. Nothing happens unless overridden.
     */
    public void onPrivacyClick(String clauseName, String clauseUrl) {
    }
}
