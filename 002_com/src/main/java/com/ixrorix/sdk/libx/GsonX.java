package com.ixrorix.sdk.libx;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson helpers that return null instead of throwing on a body that does not parse.
 */
public class GsonX {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJson(json, (Type) cls);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
