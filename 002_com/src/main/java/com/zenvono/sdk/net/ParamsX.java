/*
 * Fluent wrapper around one HashMap for building request parameters. Each put returns the same
 * instance, and map returns the live map rather than a copy, so later puts still change it.
 */
package com.zenvono.sdk.net;

import java.util.HashMap;

/**
 * 参数工具类<br/>
 * 用于创建post请求参数<br/>
 * 示例：<br/>
 * ParamsX.on().put("car","BMW").put("name","张三").map();<br/>
 * 或者使用<br/>
 * HashMap map = new HashMap();<br/>
 * map.put("car","BMW");<br/>
 * map.put("name","张三");
 */
public class ParamsX {

    private final HashMap<String, Object> map = new HashMap<>();

    private ParamsX() {
    }

    /**
     * 创建一个对象
     */
    public static ParamsX on() {
        return new ParamsX();
    }

    /**
     * 设置参数
     */
    public ParamsX put(String key, Object value) {
        // An existing key is overwritten.
        this.map.put(key, value);
        return this;
    }

    public ParamsX put(HashMap<String, Object> params) {
        // A null argument is not checked, and HashMap.putAll throws NullPointerException on it.
        this.map.putAll(params);
        return this;
    }

    /**
     * 获取参数map
     */
    public HashMap<String, Object> map() {
        return this.map;
    }
}
