/*
 * Holds one Gson instance, created when the class loads and returned by every call.
 */
package com.app.library.utils;

import com.google.gson.Gson;

/**
 * Describe:Gson单例
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
