package com.app.library.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Describe:字符串工具类
 */
public class StringUtil {

    /**
     * 空白字符：空格、制表符、回车、换行
     */
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

    private StringUtil() {
    }

    /**
     * 判断对象是否为空
     * <p>
     * null, a CharSequence of length 0, an empty Collection or Map and an array of length 0 are
     * empty. Whitespace is not trimmed: " " is not empty (see isBlank). Any other object is not
     * empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * 判断字符串是否为null或全为空白字符
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 对象转字符串，null 返回 ""
     */
    public static String convertToString(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }

    /**
     * 格式化字符串，同 String.format
     */
    public static String formatString(String format, Object... args) {
        if (format == null) {
            return "";
        }
        return String.format(format, args);
    }

    /**
     * 去除字符串中的空格、回车、换行符、制表符，null 返回 ""
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        return BLANK.matcher(str).replaceAll("");
    }
}
