/*
 * Holds one Gson instance shared by all callers, reached through getInstance or the public field.
 * fromJson and toJson pass straight through to it.
 */
package com.xiao.library.utli;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** One shared Gson. */
public final class GsonUtil {
    public static final GsonUtil instance = new GsonUtil();

    private final Gson gson = new Gson();

    private GsonUtil() {
    }

    public static GsonUtil getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public String toJson(Object src, Type type) {
        return gson.toJson(src, type);
    }
}
