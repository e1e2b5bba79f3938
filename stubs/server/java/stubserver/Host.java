/*
 * Stands in for: one remote host the app calls (its routing by method and path); part of the
 * replacement server.
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of one host. A path pattern is split at "/"; a segment written {@code {name}}
 * matches any one segment, read back with {@link Request#path(String)}. GET routes answer HEAD too.
 */
public final class Host {
    private final String name;
    private final List<Route> routes = new ArrayList<>();

    Host(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public Host get(String pattern, Handler handler) {
        return on("GET", pattern, handler);
    }

    public Host post(String pattern, Handler handler) {
        return on("POST", pattern, handler);
    }

    public synchronized Host on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
        return this;
    }

    /**
     * The matching route's answer, 405 when only the method differs, null when no path matches.
     */
    Response handle(Request request) throws IOException {
        List<Route> list;
        synchronized (this) {
            list = new ArrayList<>(routes);
        }
        String[] segments = request.path().split("/");
        boolean pathMatched = false;
        for (Route route : list) {
            Map<String, String> params = route.match(segments);
            if (params == null) {
                continue;
            }
            pathMatched = true;
            String method = request.method();
            if (route.method.equals(method) || (route.method.equals("GET") && method.equals("HEAD"))) {
                request.setPathParams(params);
                return route.handler.handle(request);
            }
        }
        return pathMatched ? Response.error(405, "MethodNotAllowed", request.method() + " " + request.path()) : null;
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String[] pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }

        Map<String, String> match(String[] segments) {
            if (segments.length != pattern.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                String p = pattern[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    params.put(p.substring(1, p.length() - 1), segments[i]);
                } else if (!p.equals(segments[i])) {
                    return null;
                }
            }
            return params;
        }
    }
}
