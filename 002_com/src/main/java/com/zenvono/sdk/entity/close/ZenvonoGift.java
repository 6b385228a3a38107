/*
 * Serializable gift record holding display text and images, a code, the receive state, the account
 * bindings it requires, and total and received counts.
 */
package com.zenvono.sdk.entity.close;

import java.io.Serializable;

public class ZenvonoGift implements Serializable
{
    public int id;

    public String name;

    public String icon;

    public String desc;

    public String cover;

    public String content;

    public String code;

    public int is_receive;

    public boolean is_realname;
    public boolean is_bind_mobile;
    public boolean is_bind_wx;
    public boolean is_bind_email;

    public int total_num;
    public int receive_num;
}
