package com.app.http.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Gson 解析工具：one shared Gson for the http module.
 */
public class Convert {

    private static final Gson GSON = new GsonBuilder().create();

    private Convert() {
    }

    /**
     * Reads one JSON value of the given type from reader (leniently). An empty body gives null.
     */
    public static <T> T fromJson(JsonReader reader, Type typeOfT) {
        return GSON.fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }
}
