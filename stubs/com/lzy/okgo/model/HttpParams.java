// Stand-in for OkGo 3.x (no registry serves it): request parameters, in insertion order.
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    private final LinkedHashMap<String, List<String>> values = new LinkedHashMap<>();

    public HttpParams() {
    }

    /**
     * Adds a value. isReplace (default true) drops the values already under the key; false adds
     * another value for the same key. A null key or value is ignored.
     */
    public void put(String key, String value, boolean... isReplace) {
        if(key == null || value == null) return;
        List<String> list = values.get(key);
        if(list == null) {
            list = new ArrayList<>();
            values.put(key, list);
        }
        if(isReplace == null || isReplace.length == 0 || isReplace[0]) list.clear();
        list.add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    /** The parameters, read by the request engine. */
    public Map<String, List<String>> values() {
        return Collections.unmodifiableMap(values);
    }
}
