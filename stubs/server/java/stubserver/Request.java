/*
 * Stands in for: a request as a remote host the app calls receives it (part of the replacement
 * server).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: the original host (header X-Original-Host, else Host without its port), method,
 * decoded path, query and form parameters, headers and body.
 */
public final class Request {
    public static final String ORIGINAL_HOST = "X-Original-Host";

    private final String method;
    private final String host;
    private final String path;
    private final Map<String, String> query;
    private final String rawQuery;
    private final Map<String, String> form;
    private final Headers headers;
    private final byte[] body;
    private Map<String, String> pathParams = Collections.emptyMap();
    private JsonObject json;

    private Request(String method, String host, String path, String rawQuery,
                    Map<String, String> form, Headers headers, byte[] body) {
        this.method = method;
        this.rawQuery = rawQuery;
        this.host = host;
        this.path = path;
        this.query = parse(rawQuery);
        this.form = form;
        this.headers = headers;
        this.body = body;
    }

    static Request read(HttpExchange exchange) throws IOException {
        Headers headers = exchange.getRequestHeaders();
        String host = headers.getFirst(ORIGINAL_HOST);
        if (host == null || host.isEmpty()) {
            host = headers.getFirst("Host");
            if (host != null && host.lastIndexOf(':') > host.lastIndexOf(']')) {
                host = host.substring(0, host.lastIndexOf(':'));
            }
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = headers.getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                ? parse(new String(body, StandardCharsets.UTF_8))
                : Collections.emptyMap();
        String path = exchange.getRequestURI().getPath();
        return new Request(exchange.getRequestMethod().toUpperCase(), host == null ? "" : host.toLowerCase(),
                path == null || path.isEmpty() ? "/" : path,
                exchange.getRequestURI().getRawQuery(), form, headers, body);
    }

    /**
     * name=value pairs joined by "&amp;", URL-decoded; of a repeated name the first value counts.
     */
    static Map<String, String> parse(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.putIfAbsent(name, value);
        }
        return map;
    }

    public String method() {
        return method;
    }

    /**
     * The host the app addressed, lower case, without port.
     */
    public String host() {
        return host;
    }

    public String path() {
        return path;
    }

    /**
     * A {name} segment of the route's pattern.
     */
    public String path(String name) {
        return pathParams.get(name);
    }

    void setPathParams(Map<String, String> params) {
        this.pathParams = params;
    }

    /**
     * A query parameter, else a form parameter of the body, else null.
     */
    public String param(String name) {
        String value = query.get(name);
        return value != null ? value : form.get(name);
    }

    /**
     * Every value of a query parameter given several times, in order.
     */
    public List<String> params(String name) {
        List<String> values = new ArrayList<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                if (key.equals(name)) {
                    values.add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /**
     * A cookie of the Cookie header, or null.
     */
    public String cookie(String name) {
        String cookies = header("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String part : cookies.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                return part.substring(eq + 1).trim();
            }
        }
        return null;
    }

    /**
     * The credential of the Authorization header without its scheme word ("Bearer ..."), or null.
     */
    public String bearer() {
        String auth = header("Authorization");
        if (auth == null || auth.isBlank()) {
            return null;
        }
        auth = auth.trim();
        int space = auth.indexOf(' ');
        return space < 0 ? auth : auth.substring(space + 1).trim();
    }

    public byte[] body() {
        return body;
    }

    /**
     * The body as a JSON object; an empty object when the body is empty or not an object.
     */
    public JsonObject json() {
        if (json == null) {
            JsonObject parsed = new JsonObject();
            if (body.length > 0) {
                try {
                    JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (element.isJsonObject()) {
                        parsed = element.getAsJsonObject();
                    }
                } catch (RuntimeException e) {
                    // not JSON: left empty
                }
            }
            json = parsed;
        }
        return json;
    }

    @Override
    public String toString() {
        return method + " " + host + path;
    }
}
