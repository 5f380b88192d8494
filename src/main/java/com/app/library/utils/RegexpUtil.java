/*
 * Checks strings against regular expressions; a match must cover the whole string.
 */
package com.app.library.utils;

import java.util.regex.Pattern;

/**
 * Describe:正则校验工具类
 */
public class RegexpUtil {

    /**
     * "-12.5" and "7" match; "1.", ".5" and "+3" do not.
     */
    private static final String REGEX_NUMBER = "^-?[0-9]+(\\.[0-9]+)?$";

    private RegexpUtil() {
    }

    /**
     * 整个字符串是否匹配正则，null 不匹配
     *
     * @param value 待校验的字符串
     * @param regex 正则
     */
    public static boolean validate(String value, String regex) {
        if (value == null || regex == null) {
            return false;
        }
        // Pattern.matches compiles the pattern on every call and needs the whole value to match.
        return Pattern.matches(regex, value);
    }

    /**
     * 是否为数字（可带负号和小数）
     */
    public static boolean isNumber(String value) {
        return validate(value, REGEX_NUMBER);
    }
}
