/*
 * Plain holder for one stored account; ucid may be null.
 */
package com.zenvono.sdk.entity;

public class MultipleAccountItem {
    public String avatar;
    public String last_login_ts;
    public String authtoken;
    public String uid;
    public String pid;
    public Integer ucid;
}
