/*
 * Stand-in for the news and TV interface server that the app talks to. It is not the real
 * server: a small HTTP server on 127.0.0.1, started in-process by the tests and by the start,
 * that answers the app's form POSTs from the data file server/data.json with replies shaped
 * {status, message, data}, serves the files and pages that data names (paths starting with "/"
 * are answered as addresses on this server), and offers control requests under /control/ that
 * play the phone's part.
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
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsServer {

    /** The data the server answers from; tests may change it. */
    public final JSONObject data;
    /** the MQTT broker that pushes go through */
    public String brokerUrl = "tcp://127.0.0.1:1883";
    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    private final Map<String, Function<Request, Object>> services = new HashMap<>();
    /** login: random code to token, and token to user id */
    private final Map<String, String> tokenByRandom = new ConcurrentHashMap<>();
    private final Map<String, String> userByToken = new ConcurrentHashMap<>();
    /** per user: liked and disliked content ids, and followed authors */
    private final Map<String, java.util.Set<String>> likes = new ConcurrentHashMap<>();
    private final Map<String, java.util.Set<String>> dislikes = new ConcurrentHashMap<>();
    private final Map<String, java.util.Set<String>> followed = new ConcurrentHashMap<>();
    /** per user: the online-time thresholds (minutes) already claimed */
    private final Map<String, java.util.Set<String>> onlineClaims = new ConcurrentHashMap<>();

    /** One request: its form and query parameters, and this server's address as it was asked. */
    public static class Request {
        public final Map<String, String> params;
        public final String base;

        Request(Map<String, String> params, String base) {
            this.params = params;
            this.base = base;
        }

        /** A path of this server as a whole address; other values stay as they are. */
        String url(String value) {
            return value != null && value.startsWith("/") ? base + value : value;
        }

        /** A copy of the object whose named fields hold whole addresses. */
        JSONObject withUrls(JSONObject object, String... fields) {
            JSONObject copy = new JSONObject(new java.util.LinkedHashMap<>(object));
            for (String field : fields) {
                if (copy.containsKey(field)) {
                    copy.put(field, url(copy.getString(field)));
                }
            }
            return copy;
        }
    }

    public NewsServer() {
        data = JSON.parseObject(read(NewsServer.class.getResourceAsStream("/server/data.json")));
        routes.put("/interface-bus-web/", r -> service(r));
        routes.put("/interface-bus-web/column/findColumn", this::findColumn);
        // the older screens ask the news API (ApiService, on the systemId_4 base) for the columns
        routes.put("/a/Comuln/get", this::findColumn);
        routes.put("/interface-bus-web/tvUser/getTokenByRandom", this::getTokenByRandom);
        routes.put("/control/scanLogin", this::scanLogin);
        routes.put("/interface-bus-web/content/findByColumnId", this::findByColumnId);
        routes.put("/interface-bus-web/content/findByFollow", this::findByFollow);
        routes.put("/interface-bus-web/tvUser/findChannelType", r -> data.getJSONArray("channelTypes"));
        routes.put("/interface-bus-web/tvUser/findChannel", this::findChannel);
        routes.put("/interface-bus-web/content/getContentById", this::getContentById);
        routes.put("/interface-bus-web/content/addContentAgree", this::addContentAgree);
        routes.put("/interface-bus-web/tvUser/appUserFollow", this::appUserFollow);
        routes.put("/interface-bus-web/content/findByQuestions", this::findByQuestions);
        routes.put("/interface-bus-web/content/getAnswers", this::getAnswers);
        routes.put("/interface-bus-web/smallProgram/findListByColumnId", this::findListByColumnId);
        routes.put("/interface-bus-web/tvUser/findTvList", this::findTvList);
        routes.put("/control/upload", this::upload);
        routes.put("/interface-bus-web/tvUser/anonymousLogin", this::anonymousLogin);
        routes.put("/interface-bus-web/coreService/findTypeList", r -> data.getJSONArray("serviceTypes"));
        routes.put("/interface-bus-web/coreService/findServiceList", this::findServiceList);
        // the news API of the older screens (api.example:8073, and ApiService on the systemId_4 base)
        routes.put("/a/contentApi/newFindList", this::newFindList);
        routes.put("/a/contentApi/findRecommend", this::findRecommend);
        routes.put("/a/contentApi/getBy/", this::getBy);
        routes.put("/a/contentApi/findQuestionList", this::findQuestionList);
        routes.put("/a/contentApi/getBanner", this::getBanner);
        routes.put("/a/contentApi/showLimit", r -> data.getJSONObject("showLimit"));
        routes.put("/a/userApi/upOnLineTime", this::upOnLineTime);
        services.put("getCenterId", this::welcomePages);
        services.put("getVersionByDate", this::version);
        services.put("findAdvert", this::adverts);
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
        try {
            // the news requests of the app name the same interface under another prefix
            String path = exchange.getRequestURI().getPath().replaceFirst("^/news-interface-bus-web/", "/interface-bus-web/");
            String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
            if (path.startsWith("/files/") || path.startsWith("/pages/")) {
                sendFile(exchange, path);
                return;
            }
            Map<String, String> params = form(exchange);
            if (path.startsWith("/a/contentApi/getBy/")) {
                params.put("id", path.substring("/a/contentApi/getBy/".length()));
                path = "/a/contentApi/getBy/";
            }
            Function<Request, Object> route = routes.get(path);
            String token = params.get("token");
            if (route == null) {
                send(exchange, 404, reply(404, "not found", null));
            } else if (token != null && !token.isEmpty() && !userByToken.containsKey(token)) {
                send(exchange, 200, reply(401, "token invalid", null));
            } else if (path.equals("/interface-bus-web/content/addContentAgree") || path.equals("/interface-bus-web/tvUser/appUserFollow")) {
                send(exchange, 200, user(params) == null ? reply(403, "not logged in", null)
                        : reply(200, "success", routes.get(path).apply(new Request(params, base))));
            } else if (path.equals("/a/userApi/upOnLineTime")) {
                // this reply gives its points beside status and message
                JSONObject reply = JSON.parseObject(reply(200, "success", null));
                reply.putAll((JSONObject) route.apply(new Request(params, base)));
                send(exchange, 200, reply.toJSONString());
            } else {
                send(exchange, 200, reply(200, "success", route.apply(new Request(params, base))));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, reply(500, String.valueOf(e.getMessage()), null));
        }
    }

    private Object service(Request r) {
        Function<Request, Object> service = services.get(r.params.get("serviceName"));
        if (service == null) {
            throw new IllegalArgumentException("unknown serviceName " + r.params.get("serviceName"));
        }
        return service.apply(r);
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A file under server/files or server/pages, with HEAD and a byte range where asked. */
    private void sendFile(HttpExchange exchange, String path) throws IOException {
        InputStream in = path.contains("..") ? null : NewsServer.class.getResourceAsStream("/server" + path);
        if (in == null) {
            send(exchange, 404, reply(404, "not found", null));
            return;
        }
        byte[] bytes = readBytes(in);
        int from = 0;
        Matcher range = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        int code = 200;
        if (range.matches() && Integer.parseInt(range.group(1)) < bytes.length) {
            from = Integer.parseInt(range.group(1));
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".html") ? "text/html;charset=utf-8"
                : path.endsWith(".png") ? "image/png" : "application/octet-stream");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(code, bytes.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, from, bytes.length - from);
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

    private static byte[] readBytes(InputStream in) {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    /** One page of a list, as {data, totalRecords, pageNum}; pages count from 1, 0 is the first too. */
    private static JSONObject page(Request r, List<JSONObject> all) {
        int pageNum = parseInt(r.params.get("pageNum"), 1);
        int pageSize = parseInt(r.params.get("pageSize"), 20);
        int from = Math.min(all.size(), (Math.max(pageNum, 1) - 1) * pageSize);
        JSONObject page = new JSONObject(true);
        page.put("data", new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + pageSize)))));
        page.put("totalRecords", all.size());
        page.put("pageNum", pageNum);
        return page;
    }

    /**
     * One page of a list as the news API gives it, {rows, total, lastPage}: pages count from 1
     * ("page", or "pageNo"), 10 rows a page unless pageSize says otherwise; total is the number
     * of pages, and lastPage is true once this page reaches the end.
     */
    private static JSONObject rows(Request r, List<JSONObject> all) {
        int page = Math.max(1, parseInt(r.params.containsKey("page") ? r.params.get("page") : r.params.get("pageNo"), 1));
        int pageSize = parseInt(r.params.get("pageSize"), 10);
        int from = Math.min(all.size(), (page - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        JSONObject result = new JSONObject(true);
        result.put("rows", new JSONArray(new ArrayList<Object>(all.subList(from, to))));
        result.put("total", (all.size() + pageSize - 1) / pageSize);
        result.put("lastPage", to >= all.size());
        return result;
    }

    /** A content item or question as the news API gives it: the author's name, its time and counts. */
    private JSONObject row(Request r, JSONObject item) {
        JSONObject row = content(r, item);
        row.remove("answers");
        row.put("createUser", item.getJSONObject("createUser").getString("nickName"));
        // this API writes its times as yyyy-MM-dd-HH-mm-ss
        row.put("publishTime", item.getString("publishTime").replaceAll("[ :]", "-"));
        JSONObject behavior = new JSONObject(true);
        behavior.put("browseCount", item.getLongValue("browseNum"));
        int agree = 0;
        for (java.util.Set<String> liked : likes.values()) {
            agree += liked.contains(item.getString("id")) ? 1 : 0;
        }
        behavior.put("agreeWithCount", agree);
        behavior.put("commentCount", item.getIntValue("answerNum"));
        row.put("contentBehavior", behavior);
        return row;
    }

    /** The news of a column, a page at a time. */
    private Object newFindList(Request r) {
        return rows(r, column(r, this::row));
    }

    /** The other items of the content's column, a page at a time, as a list of titles. */
    private Object findRecommend(Request r) {
        JSONObject of = contentById(r.params.get("id"));
        List<JSONObject> all = new ArrayList<>();
        for (Object item : data.getJSONArray("contents")) {
            JSONObject c = (JSONObject) item;
            if (of != null && c.getString("columnId").equals(of.getString("columnId")) && c != of) {
                all.add(row(r, c));
            }
        }
        return rows(r, all).getJSONArray("rows");
    }

    /** One content item (its id in the path); each read counts as a browse. */
    private Object getBy(Request r) {
        JSONObject item = contentById(r.params.get("id"));
        if (item == null) {
            throw new IllegalArgumentException("no content " + r.params.get("id"));
        }
        item.put("browseNum", item.getLongValue("browseNum") + 1);
        return row(r, item);
    }

    private Object findQuestionList(Request r) {
        List<JSONObject> all = new ArrayList<>();
        for (Object question : data.getJSONArray("questions")) {
            all.add(row(r, (JSONObject) question));
        }
        return rows(r, all);
    }

    /** The banners shown at one location. */
    private Object getBanner(Request r) {
        JSONArray banners = new JSONArray();
        for (Object banner : data.getJSONArray("banners")) {
            if (((JSONObject) banner).getString("location").equals(r.params.get("location"))) {
                banners.add(r.withUrls((JSONObject) banner, "imgPath"));
            }
        }
        return banners;
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** A content item as the app reads it, with its addresses made whole. */
    private JSONObject content(Request r, JSONObject item) {
        JSONObject copy = r.withUrls(item, "videoCover", "h5Url");
        StringBuilder files = new StringBuilder();
        for (String file : item.getString("titleFilePath").split(",")) {
            files.append(files.length() > 0 ? "," : "").append(r.url(file));
        }
        copy.put("titleFilePath", files.toString());
        copy.put("content", item.getString("content").replace("src=\"/", "src=\"" + r.base + "/"));
        if (item.containsKey("createUser")) {
            copy.put("createUser", r.withUrls(item.getJSONObject("createUser"), "photo"));
        }
        return copy;
    }

    /** The contents of a column, newest first as the data lists them, a page at a time. */
    private Object findByColumnId(Request r) {
        return page(r, column(r, this::content));
    }

    /** The contents of the asked column, in the data's order, each in the given form. */
    private List<JSONObject> column(Request r, java.util.function.BiFunction<Request, JSONObject, JSONObject> form) {
        List<JSONObject> all = new ArrayList<>();
        for (Object item : data.getJSONArray("contents")) {
            if (((JSONObject) item).getString("columnId").equals(r.params.get("columnId"))) {
                all.add(form.apply(r, (JSONObject) item));
            }
        }
        return all;
    }

    /** A content item, or a question, by its id. */
    private JSONObject contentById(String id) {
        for (String list : new String[]{"contents", "questions"}) {
            for (Object item : data.getJSONArray(list)) {
                if (((JSONObject) item).getString("id").equals(id)) {
                    return (JSONObject) item;
                }
            }
        }
        return null;
    }

    /** The weather and, for a logged-in user, the contents that the user follows. */
    private Object findByFollow(Request r) {
        JSONObject result = new JSONObject(true);
        result.put("weatherForecast", data.getJSONObject("weather"));
        JSONArray contents = new JSONArray();
        String user = userByToken.get(String.valueOf(r.params.get("token")));
        JSONArray follows = user == null ? null : data.getJSONObject("follows").getJSONArray(user);
        for (Object id : follows == null ? new JSONArray() : follows) {
            JSONObject item = contentById((String) id);
            if (item != null) {
                contents.add(content(r, item));
            }
        }
        result.put("contentList", contents);
        return result;
    }

    /** The channels of a channel type, a page at a time. */
    private Object findChannel(Request r) {
        List<JSONObject> all = new ArrayList<>();
        for (Object channel : data.getJSONArray("channels")) {
            if (String.valueOf(((JSONObject) channel).get("tvChannelTypeId")).equals(r.params.get("tvChannelTypeId"))) {
                all.add(r.withUrls((JSONObject) channel, "playPath"));
            }
        }
        return page(r, all);
    }

    private String user(Map<String, String> params) {
        return userByToken.get(String.valueOf(params.get("token")));
    }

    private static java.util.Set<String> of(Map<String, java.util.Set<String>> sets, String user) {
        return sets.computeIfAbsent(String.valueOf(user), u -> java.util.concurrent.ConcurrentHashMap.newKeySet());
    }

    /** The user's own marks on an item: liked, disliked, and whether its author is followed. */
    private JSONObject marked(Request r, JSONObject item) {
        String user = user(r.params);
        item.put("isLike", of(likes, user).contains(item.getString("id")) ? 1 : 0);
        item.put("dislike", of(dislikes, user).contains(item.getString("id")) ? 1 : 0);
        item.put("isFollow", of(followed, user).contains(item.getString("createById")) ? 1 : 0);
        return item;
    }

    /** One content item; each read counts as a browse. */
    private Object getContentById(Request r) {
        JSONObject item = contentById(r.params.get("contentId"));
        if (item == null) {
            throw new IllegalArgumentException("no content " + r.params.get("contentId"));
        }
        item.put("browseNum", item.getLongValue("browseNum") + 1);
        return marked(r, content(r, item));
    }

    /** type 1 like, 2 dislike; action 1 sets the mark, 0 takes it back. */
    private Object addContentAgree(Request r) {
        java.util.Set<String> set = of("2".equals(r.params.get("type")) ? dislikes : likes, user(r.params));
        if ("1".equals(r.params.get("action"))) {
            set.add(r.params.get("contentId"));
        } else {
            set.remove(r.params.get("contentId"));
        }
        return null;
    }

    /** type 1 follows the author, 0 stops following. */
    private Object appUserFollow(Request r) {
        java.util.Set<String> set = of(followed, user(r.params));
        if ("1".equals(r.params.get("type"))) {
            set.add(r.params.get("followedUserId"));
        } else {
            set.remove(r.params.get("followedUserId"));
        }
        return null;
    }

    private Object findByQuestions(Request r) {
        List<JSONObject> all = new ArrayList<>();
        for (Object question : data.getJSONArray("questions")) {
            JSONObject copy = content(r, (JSONObject) question);
            copy.remove("answers");
            all.add(copy);
        }
        return page(r, all);
    }

    /** A question and its answers, each with the user's marks. */
    private Object getAnswers(Request r) {
        for (Object q : data.getJSONArray("questions")) {
            JSONObject question = (JSONObject) q;
            if (question.getString("id").equals(r.params.get("questionId"))) {
                JSONObject result = new JSONObject(true);
                JSONObject copy = content(r, question);
                copy.remove("answers");
                result.put("question", marked(r, copy));
                JSONArray answers = new JSONArray();
                for (Object answer : question.getJSONArray("answers")) {
                    answers.add(marked(r, content(r, (JSONObject) answer)));
                }
                result.put("answers", answers);
                return result;
            }
        }
        throw new IllegalArgumentException("no question " + r.params.get("questionId"));
    }

    /** The files a user uploaded from the phone, of one type where asked, a page at a time. */
    private Object findTvList(Request r) {
        List<JSONObject> all = new ArrayList<>();
        JSONArray files = data.getJSONObject("uploads").getJSONArray(String.valueOf(user(r.params)));
        for (Object file : files == null ? new JSONArray() : files) {
            JSONObject f = (JSONObject) file;
            if (r.params.get("type") == null || r.params.get("type").equals(f.getString("type"))) {
                all.add(r.withUrls(f, "path", "coverPicPath"));
            }
        }
        return page(r, all);
    }

    /**
     * The phone's part of file transfer: a file uploaded for a user (type 1 video, 2 audio,
     * 3 image, 4 document; the path of a file this server serves) is added to the user's files
     * and pushed to the user's TV over MQTT on topic "tv_" + userId.
     */
    private Object upload(Request r) {
        JSONObject file = new JSONObject(true);
        file.put("type", Integer.parseInt(r.params.get("type")));
        file.put("name", r.params.get("name"));
        file.put("path", r.params.get("path"));
        file.put("coverPicPath", r.params.containsKey("coverPicPath") ? r.params.get("coverPicPath") : "");
        String userId = r.params.get("userId");
        JSONObject uploads = data.getJSONObject("uploads");
        if (!uploads.containsKey(userId)) {
            uploads.put(userId, new JSONArray());
        }
        uploads.getJSONArray(userId).add(0, file);
        try {
            org.eclipse.paho.client.mqttv3.MqttClient client = new org.eclipse.paho.client.mqttv3.MqttClient(
                    brokerUrl, "news-server-" + UUID.randomUUID(), new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
            client.connect();
            client.publish("tv_" + userId, r.withUrls(file, "path", "coverPicPath").toJSONString().getBytes(StandardCharsets.UTF_8), 1, false);
            client.disconnect();
            client.close();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The guide tiles (services1) and hot apps (services2) of a service type. */
    private Object findServiceList(Request r) {
        JSONObject type = data.getJSONObject("services").getJSONObject(String.valueOf(r.params.get("typeName")));
        if (type == null) {
            throw new IllegalArgumentException("no service type " + r.params.get("typeName"));
        }
        JSONObject result = new JSONObject(true);
        for (String list : new String[]{"services1", "services2"}) {
            JSONArray services = new JSONArray();
            for (Object service : type.getJSONArray(list)) {
                services.add(r.withUrls((JSONObject) service, "serviceIcon", "serviceUrl"));
            }
            result.put(list, services);
        }
        return result;
    }

    /** The services of a column, each with its icon and page. */
    private Object findListByColumnId(Request r) {
        JSONArray services = new JSONArray();
        JSONArray all = data.getJSONObject("smallPrograms").getJSONArray(String.valueOf(r.params.get("columnId")));
        for (Object service : all == null ? new JSONArray() : all) {
            services.add(r.withUrls((JSONObject) service, "iconUrl", "h5Url"));
        }
        return services;
    }

    /** The columns; with firstPage=true only those marked for the first page. */
    private Object findColumn(Request r) {
        boolean firstPage = Boolean.parseBoolean(r.params.get("firstPage"));
        JSONArray columns = new JSONArray();
        for (Object column : data.getJSONArray("columns")) {
            if (!firstPage || ((JSONObject) column).getBooleanValue("firstPage")) {
                columns.add(r.withUrls((JSONObject) column, "imgPath"));
            }
        }
        return columns;
    }

    private Object welcomePages(Request r) {
        JSONArray pages = new JSONArray();
        for (Object page : data.getJSONArray("welcomePages")) {
            pages.add(r.withUrls((JSONObject) page, "welcomePageUrl", "h5Url"));
        }
        return pages;
    }

    /** The adverts, a page at a time. */
    private Object adverts(Request r) {
        List<JSONObject> all = new ArrayList<>();
        for (Object advert : data.getJSONArray("adverts")) {
            all.add(r.withUrls((JSONObject) advert, "cover_pic", "file_path", "h5Url"));
        }
        return page(r, all);
    }

    /** The newest version record, in a list as the app reads it. */
    private Object version(Request r) {
        JSONArray versions = new JSONArray();
        versions.add(r.withUrls(data.getJSONObject("version"), "download_url"));
        return versions;
    }

    /** The token and user id bound to the random code by a phone's scan, or nothing yet. */
    private Object getTokenByRandom(Request r) {
        String token = tokenByRandom.get(String.valueOf(r.params.get("random")));
        if (token == null) {
            return null;
        }
        JSONObject login = new JSONObject(true);
        login.put("token", token);
        login.put("userId", userByToken.get(token));
        return login;
    }

    /**
     * Points for time online: the first claim of a threshold (min, in minutes) by a user gives
     * one point for each 5 minutes, a repeated claim none.
     */
    private Object upOnLineTime(Request r) {
        String user = String.valueOf(r.params.get("userId"));
        int gained = of(onlineClaims, user).add(r.params.get("min")) ? parseInt(r.params.get("min"), 0) / 5 : 0;
        JSONObject result = new JSONObject(true);
        result.put("points", gained);
        return result;
    }

    /** A token for the user, as the phone's login would hand out; for tests and the start. */
    public String login(String userId) {
        String token = UUID.randomUUID().toString();
        userByToken.put(token, userId);
        return token;
    }

    /** A TV that nobody has logged in on gets a token of its own, for its MAC address. */
    private Object anonymousLogin(Request r) {
        JSONObject result = new JSONObject(true);
        result.put("token", login("tv-" + r.params.get("macAddress")));
        return result;
    }

    /** The phone's part of scan-to-login: binds a new token for the user to the random code. */
    private Object scanLogin(Request r) {
        String random = r.params.get("random");
        String userId = r.params.get("userId");
        if (random == null || userId == null) {
            throw new IllegalArgumentException("random and userId are needed");
        }
        String token = login(userId);
        tokenByRandom.put(random, token);
        return token;
    }
}
