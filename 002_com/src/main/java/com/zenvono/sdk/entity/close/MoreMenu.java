/*
 * Menu entry with public fields. The three-argument constructor sets the name, event and url, and
 * leaves the other fields null.
 */
package com.zenvono.sdk.entity.close;

public class MoreMenu
{
    public String name;
    public String type;
    public String event;
    public String icon_light;
    public String icon_gray;
    public String open_method;
    public String url;
    public String id;

    public MoreMenu(String name, String event, String url)
    {
        this.name = name;
        this.event = event;
        this.url = url;
    }

    public MoreMenu(){}
}
