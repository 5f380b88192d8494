// Stand-in for the backend server (unreachable): one parsed HTTP request as the handlers see it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Method, path, query and form parameters, the JSON body when the body is JSON, the raw body
 * otherwise, the {name} segments the route captured, and the session token with its account.
 */
public class ApiRequest {

    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** the parsed body when it is JSON, else null. */
    public final JsonElement json;
    public final byte[] body;
    public final String contentType;
    public final Headers headers;
    /** values of the route's {name} segments; set by the router. */
    public Map<String, String> pathParams = Collections.emptyMap();
    /** Authorization header, or the token query parameter (signing interceptor, logout). */
    public final String token;
    /** the account of a live session; set by the server before the handler runs, else null. */
    public JsonObject account;

    ApiRequest(String method, String path, String rawQuery, Headers headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.query = parseForm(rawQuery);
        String type = headers.getFirst("Content-Type");
        this.contentType = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        JsonElement parsed = null;
        String trimmed = text.trim();
        if (contentType.contains("json") || trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                parsed = trimmed.isEmpty() ? null : new JsonParser().parse(trimmed);
            } catch (JsonSyntaxException e) {
                parsed = null;
            }
        }
        this.json = parsed;
        if (parsed == null && contentType.contains("application/x-www-form-urlencoded")) {
            this.form = parseForm(text);
        } else {
            this.form = Collections.emptyMap();
        }
        String auth = headers.getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) auth = auth.substring(7);
        if (auth == null || auth.trim().isEmpty()) auth = query.get("token");
        this.token = auth == null || auth.trim().isEmpty() ? null : auth.trim();
    }

    /** The JSON body as an object (empty when the body is not a JSON object). */
    public JsonObject body() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /**
     * A parameter by name, looked up in the path segments, the query, the form and the top level
     * of a JSON object body, in that order. Null when absent.
     */
    public String param(String name) {
        String v = pathParams.get(name);
        if (v == null) v = query.get(name);
        if (v == null) v = form.get(name);
        if (v == null && json != null && json.isJsonObject()) {
            JsonElement e = json.getAsJsonObject().get(name);
            if (e != null && !e.isJsonNull()) v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return v;
    }

    public int intParam(String name, int fallback) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public List<String> headerValues(String name) {
        List<String> values = headers.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    @Override
    public String toString() {
        return method + " " + path + (query.isEmpty() ? "" : " " + query)
                + (form.isEmpty() ? "" : " form" + form) + (json == null ? "" : " " + json);
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return out;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(key), decode(value));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
