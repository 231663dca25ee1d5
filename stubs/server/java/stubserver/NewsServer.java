/*
 * Stand-in for the news and TV interface server that the app talks to. It is not the real
 * server: a small HTTP server on 127.0.0.1, started in-process by the tests and by the start,
 * that answers the app's form POSTs from the data file server/data.json with replies shaped
 * {status, message, data}.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class NewsServer {

    private final JSONObject data;
    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();

    public NewsServer() {
        data = JSON.parseObject(read(NewsServer.class.getResourceAsStream("/server/data.json")));
        routes.put("/interface-bus-web/column/findColumn", this::findColumn);
    }

    public NewsServer start() throws IOException {
        for (Object port : data.getJSONArray("ports")) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", (Integer) port), 0);
            server.createContext("/", this::handle);
            server.start();
            servers.add(server);
        }
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Function<Map<String, String>, Object> route = routes.get(exchange.getRequestURI().getPath());
        byte[] body;
        int code = 200;
        if (route == null) {
            code = 404;
            body = reply(404, "not found", null).getBytes(StandardCharsets.UTF_8);
        } else {
            body = reply(200, "success", route.apply(form(exchange))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String reply(int status, String message, Object payload) {
        JSONObject reply = new JSONObject(true);
        reply.put("status", status);
        reply.put("message", message);
        reply.put("data", payload);
        return reply.toJSONString();
    }

    /** The query string and a urlencoded body, as one map. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = read(exchange.getRequestBody());
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, params);
        }
        return params;
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String read(InputStream in) {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The columns; with firstPage=true only those marked for the first page. */
    private Object findColumn(Map<String, String> params) {
        boolean firstPage = Boolean.parseBoolean(params.get("firstPage"));
        JSONArray columns = new JSONArray();
        for (Object column : data.getJSONArray("columns")) {
            if (!firstPage || ((JSONObject) column).getBooleanValue("firstPage")) {
                columns.add(column);
            }
        }
        return columns;
    }
}
