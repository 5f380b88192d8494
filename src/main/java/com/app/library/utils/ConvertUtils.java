package com.app.library.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Describe:数据转换工具类
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * JSON对象字符串转Map
     * <p>
     * Numbers come back as Double, nested objects as Map and arrays as List, as Gson reads them.
     * Malformed JSON throws Gson's JsonSyntaxException; null or "" gives null.
     */
    public static Object convertFromString(String json) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        Map<String, Object> map = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
        return map;
    }

    /**
     * 对象转字符串，null 或 空字符串 时返回默认值
     */
    public static String convertToString(Object obj, String defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        String str = String.valueOf(obj);
        return str.length() == 0 ? defaultValue : str;
    }

    /**
     * 对象转boolean
     * <p>
     * A Boolean is returned as is, a String is true for "true" (any case) or "1", and a Number is
     * true when not zero. Anything else, null included, is false.
     */
    public static boolean obj2Boolean(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj instanceof String) {
            String str = ((String) obj).trim();
            return "true".equalsIgnoreCase(str) || "1".equals(str);
        }
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue() != 0;
        }
        return false;
    }
}
