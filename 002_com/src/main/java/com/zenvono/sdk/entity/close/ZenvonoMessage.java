/*
 * Serializable message record with text, an image and links, a read flag and an integer type. All
 * of its fields are public and mutable.
 */
package com.zenvono.sdk.entity.close;

import java.io.Serializable;

public class ZenvonoMessage implements Serializable
{
    public String id;
    public String title;
    public String desc;
    public String img;
    public String url;
    public String activity_url;
    public String lucky_num;
    public String content;
    public boolean is_read;
    public int type;
}
