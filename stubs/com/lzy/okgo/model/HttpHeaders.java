// Stand-in for OkGo 3.x (no registry serves it): a set of request headers, in insertion order.
package com.lzy.okgo.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    /** A null key or value is ignored. */
    public HttpHeaders(String key, String value) {
        if(key != null && value != null) headers.put(key, value);
    }

    /** The headers, read by OkGo and the request engine. */
    public Map<String, String> values() {
        return Collections.unmodifiableMap(headers);
    }
}
