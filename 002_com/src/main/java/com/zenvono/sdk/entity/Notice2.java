package com.zenvono.sdk.entity;

/**
 * Int fields default to 0 when unset. type and button_type then read as 0.
 */
public class Notice2 {
    public int show_times;
    public String button_value;
    public String image;
    public String title;
    public int button_type;
    public String url;
    public String content;
    public String button_text;
    public int type;
    public int id;
    /**
     * Days the "don't show again" choice lasts; 0 or less hides that option.
     */
    public int expire_day;
}
