// Stand-in for the backend server (unreachable): the table of handlers, keyed by method and path.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A route path is matched segment by segment: "{name}" takes any one segment (handed over in
 * ApiRequest.pathParams), a final "**" takes the rest of the path (under the key "**"). Routing
 * looks at the path only, since the app sends every host to this server. A route is either
 * token-checked (the default) or public.
 */
public class Routes {

    /** Computes a reply from the request and the store. */
    public interface Handler {
        ApiReply handle(ApiRequest request, Store store) throws Exception;
    }

    /** A group of endpoints registering itself. */
    public interface Module {
        void register(Routes routes);
    }

    static final class Route {
        final String method;
        final String[] segments;
        final boolean needsToken;
        final Handler handler;

        Route(String method, String path, boolean needsToken, Handler handler) {
            this.method = method;
            this.segments = split(path);
            this.needsToken = needsToken;
            this.handler = handler;
        }

        /** The captured segments, or null when the path doesn't match. */
        Map<String, String> match(String[] path) {
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.equals("**") && i == segments.length - 1) {
                    StringBuilder rest = new StringBuilder();
                    for (int j = i; j < path.length; j++) {
                        if (rest.length() > 0) rest.append('/');
                        rest.append(path[j]);
                    }
                    params.put("**", rest.toString());
                    return params;
                }
                if (i >= path.length) return null;
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return segments.length == path.length ? params : null;
        }

        /** Literal segments count more, so "/a/list" wins over "/a/{id}". */
        int weight() {
            int w = 0;
            for (String s : segments) {
                w += s.equals("**") ? 0 : s.startsWith("{") ? 1 : 2;
            }
            return w;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Routes get(String path, Handler handler) {
        return add("GET", path, true, handler);
    }

    public Routes post(String path, Handler handler) {
        return add("POST", path, true, handler);
    }

    public Routes publicGet(String path, Handler handler) {
        return add("GET", path, false, handler);
    }

    public Routes publicPost(String path, Handler handler) {
        return add("POST", path, false, handler);
    }

    /** method "*" matches any method. A route added again for the same method and path replaces the old one. */
    public synchronized Routes add(String method, String path, boolean needsToken, Handler handler) {
        Route route = new Route(method.toUpperCase(), path, needsToken, handler);
        for (int i = 0; i < routes.size(); i++) {
            Route old = routes.get(i);
            if (old.method.equals(route.method) && String.join("/", old.segments).equals(String.join("/", route.segments))) {
                routes.set(i, route);
                return this;
            }
        }
        routes.add(route);
        return this;
    }

    /** The best route for the request, with its captures filled into the request; null if none. */
    synchronized Route find(ApiRequest request) {
        String[] path = split(request.path);
        Route best = null;
        Map<String, String> bestParams = null;
        for (Route route : routes) {
            if (!route.method.equals("*") && !route.method.equals(request.method)) continue;
            Map<String, String> params = route.match(path);
            if (params != null && (best == null || route.weight() > best.weight())) {
                best = route;
                bestParams = params;
            }
        }
        if (best != null) request.pathParams = Collections.unmodifiableMap(bestParams);
        return best;
    }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out.toArray(new String[0]);
    }
}
