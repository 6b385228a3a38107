/*
 * Static helpers that turn an object into a JSON string, or parse JSON into a given class, a
 * generic TypeReference type or a typed List, each passing its arguments straight to fastjson.
 */
package com.zenvono.lib.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * Static wrappers over com.zenvono.fastjson.JSON; null or malformed input behaves as that class
 * does.
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
    
    public static <T> T fromJson(String json, TypeReference<T> t) {
        return JSON.parseObject(json, t);
    }
    
    public static <T> List<T> toList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

}
