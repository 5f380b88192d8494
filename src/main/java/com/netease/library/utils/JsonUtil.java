package com.netease.library.utils;

import android.content.Intent;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Json 工具（Gson）
 */
public class JsonUtil {

    /**
     * Gson is thread-safe, so one instance serves every caller. Intent fields (models carry one
     * for the notice they raise, e.g. SysNotify.intent) are not data and are left out.
     */
    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return Intent.class.isAssignableFrom(clazz);
                }
            })
            .create();

    private JsonUtil() {
    }

    /**
     * 对象转 Json；null 得到 "null"，值为 null 的字段不输出
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Json 转对象；null 或空串得到 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Json 数组转 List；null 或空串得到 null
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        return GSON.fromJson(json, type);
    }
}
