/*
 * Reads Android system properties by calling the hidden android.os.SystemProperties.get(String)
 * through reflection. The Method is looked up once at class load. If the lookup fails, it stays
 * null and every call returns "" or the caller's default.
 */
package com.selnovio.SellerAssistant.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemProperties {

    /**
     * This runs during static initialization, which can call the static helpers below. Any failure
     * leaves the field null rather than throwing.
     */
    private final static Method getStringProperty = getMethod(getClass("android.os.SystemProperties"));

    private static Class<?> getClass(String className) {
        try {
            Class<?> systemProperties = Class.forName(className);
            if (systemProperties == null) {
                throw new ClassNotFoundException();
            }
            return systemProperties;
        } catch (ClassNotFoundException e) {
            // If Class.forName fails, loading is retried through the system class loader. Null is
            // returned only when both attempts fail.
            try {
                ClassLoader cl = ClassLoader.getSystemClassLoader();
                return cl.loadClass(className);
            } catch (ClassNotFoundException localClassNotFoundException) {

            }
        }
        return null;
    }

    private static Method getMethod(Class<?> clazz) {
        try {
            if (clazz == null) {
                return null;
            }
            return clazz.getMethod("get", String.class);
        } catch (Exception localNoSuchMethodException) {

        }
        return null;
    }

    public static String get(String name) {
        if (getStringProperty != null) {
            try {
                Object obj = getStringProperty.invoke(null, name);
                if (obj == null) {
                    return "";
                }
                // Values are trimmed, so "  abc " gives "abc". Reflection failures give "" instead
                // of an exception.
                return trimToEmpty(obj.toString());
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public static String get(String name, String def) {
        if (getStringProperty != null) {
            try {
                // Blank or whitespace-only values fall back to def, so "   " returns def. A cast
                // or invoke failure also returns def.
                return defaultString(trimToNull(((String) getStringProperty.invoke(null, name))), def);
            } catch (Exception localException) {
                return def;
            }
        } else {
            return def;
        }
    }

    private static String trimToNull(String str) {
        String ts = trim(str);
        return TextUtils.isEmpty(ts) ? null : ts;
    }

    private static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    private static String trim(String str) {
        return str == null ? null : str.trim();
    }

    private static String defaultString(String str, String defaultStr) {
        return str == null ? defaultStr : str;
    }
}
