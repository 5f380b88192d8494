/*
 * Deserializes a JSON string into the given class, creating a new Gson per call.
 */
package com.selnovio.SellerAssistant.utils;

import com.google.gson.Gson;

public class GsonUtils {

    public static <T> T fromJson(String json,Class<T> classOfT){
        T t;
        Gson gson = new Gson();
        t = gson.fromJson(json,classOfT);
        return t;
    }
}
