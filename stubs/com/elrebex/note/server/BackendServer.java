package com.elrebex.note.server;

/*
 * Stand-in for the app's backend (the api, upgrade and share hosts of app.common.UrlBuilder), which can't be
 * had here. A small HTTP server on 127.0.0.1 and a free port (JDK com.sun.net.httpserver), answering the
 * ApiService paths in the wire form {"rtnCode":0,"mes":"","status":200,"message":"","data":...}; errors come
 * back as a non-zero rtnCode (and status) with a message. State lives in a Store (maps), filled at start from
 * an optional JSON data file.
 * Start: BackendServer.start(dataFileOrNull), then point the app at getBaseUrl() through the PREF_BASE_URL,
 * PREF_BASE_SHARE_URL and PREF_UPDATE_APP_URL settings; or run main(dataFile) from the command line.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** An error answered as {"rtnCode":code,"mes":message}. */
    public static class ApiError extends RuntimeException {
        public final int code;
        public final int httpStatus;

        public ApiError(int code, String message) {
            this(code, message, 200);
        }

        public ApiError(int code, String message, int httpStatus) {
            super(message);
            this.code = code;
            this.httpStatus = httpStatus;
        }
    }

    /** One call: its parameters (query and form fields together), its uploaded files and the caller's token header. */
    public static class Call {
        public final Map<String, String> params;
        public final String token;
        /** multipart parts with a file name: part name -> its bytes, and part name -> the file name */
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        /** set by a list endpoint: the whole list's size, answered as "totalNum" beside "data" */
        public Integer totalNum;

        Call(Map<String, String> params, String token) {
            this.params = params;
            this.token = token;
        }

        public String str(String name) {
            return params.get(name);
        }

        public long num(String name, long def) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                return def;
            }
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(Store.ERR_PARAM, "参数错误: " + name);
            }
        }
    }

    /**
     * An answer sent as it is (text/plain unless another type is named), not in the wire envelope: e.g. a share URL
     * the app reads from the raw body, or a share-host page (text/html).
     */
    public static class Raw {
        public final String text;
        public final String type;

        public Raw(String text) {
            this(text, "text/plain; charset=utf-8");
        }

        public Raw(String text, String type) {
            this.text = text;
            this.type = type;
        }
    }

    public interface Endpoint {
        Object handle(Call call);
    }

    /** the path prefix under which Store.files are served */
    public static final String FILES = "files/";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;

    public BackendServer(Store store) {
        this.store = store;
        // the start: remote config, and the update check (the app reads any answer as "an update exists",
        // so "no newer version" is an HTTP error, as the app's error path expects)
        on("conf/getAppConfig", call -> store.config);
        on("api/upgrade/check", call -> {
            if (store.upgrade == null || store.upgrade.get("versionCode").getAsLong() <= call.num("versionCode", 0)) {
                throw new ApiError(Store.ERR_NO_UPDATE, "已是最新版本", 404);
            }
            return store.upgrade;
        });
        // the dialog's 立即更新 reports the download: counted, the count answered
        on("api/upgrade/confirm", call -> ++store.upgradeDownloads);
        Accounts.register(this);
        Notebooks.register(this);
        Templates.register(this);
        Editor.register(this);
        UserHome.register(this);
        RecycleBin.register(this);
        Feedback.register(this);
        Community.register(this);
        Comments.register(this);
        Locks.register(this);
        Materials.register(this);
        Orders.register(this);
        Print.register(this);
        Welfare.register(this);
        Notes.register(this);
    }

    /** Adds an endpoint under its ApiService path (without a leading slash), e.g. "user/getUserInfo.api". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public static BackendServer start(File dataFile) throws IOException {
        BackendServer server = new BackendServer(dataFile != null ? Store.load(dataFile) : new Store());
        server.listen();
        return server;
    }

    public void listen() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** The URL under which the stand-in serves a file it holds (Store.files). */
    public String fileUrl(String name) {
        return getBaseUrl() + FILES + name;
    }

    /** The base URL the app is pointed at (ends in '/', as Retrofit wants). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] file;
        synchronized (store) {
            file = path.startsWith(FILES) ? store.files.get(path.substring(FILES.length())) : null;
        }
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Call call = new Call(params, exchange.getRequestHeaders().getFirst("token"));
        if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(body, contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), call);
        }
        JsonObject answer = new JsonObject();
        int status = 200;
        Endpoint endpoint = endpoints.get(path);
        try {
            if (endpoint == null) {
                throw new ApiError(404, "no such endpoint: " + path, 404);
            }
            Object data;
            synchronized (store) {
                data = endpoint.handle(call);
            }
            if (data instanceof Raw) {
                send(exchange, 200, ((Raw) data).type, ((Raw) data).text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            envelope(answer, 0, "");
            answer.add("data", GSON.toJsonTree(data));
            if (call.totalNum != null) {
                answer.addProperty("totalNum", call.totalNum);
            }
        } catch (ApiError e) {
            status = e.httpStatus;
            envelope(answer, e.code, e.getMessage());
            answer.add("data", null);
        }
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The envelope: rtnCode/mes (0 = success) as BaseResultModel shows, and the same again as status/message
     * (200 = success), the fields the app's BaseResponse reads (isSucceed() is status == 200, getMessage()).
     */
    private static void envelope(JsonObject answer, int code, String message) {
        answer.addProperty("rtnCode", code);
        answer.addProperty("mes", message);
        answer.addProperty("status", code == 0 ? 200 : code);
        answer.addProperty("message", message);
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    /** multipart/form-data: a part with a filename goes to call.files, any other to call.params (UTF-8). */
    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String raw = new String(body, StandardCharsets.ISO_8859_1); // one char per byte: offsets are byte offsets
        String delimiter = "--" + boundary;
        for (String part : raw.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                call.files.put(name.group(1), bytes);
                call.fileNames.put(name.group(1), new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                call.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** Pages of a list: pageId counts from 1 (0 is read as 1), pageSize 0 means all. */
    public static <T> List<T> page(List<T> all, long pageId, long pageSize) {
        return page(all, pageId, pageSize, null);
    }

    /** The same, and tells the call the whole list's size (answered as "totalNum"). */
    public static <T> List<T> page(List<T> all, long pageId, long pageSize, Call call) {
        if (call != null) {
            call.totalNum = all.size();
        }
        if (pageSize <= 0) {
            return all;
        }
        int from = (int) Math.min(all.size(), (Math.max(pageId, 1) - 1) * pageSize);
        return all.subList(from, (int) Math.min(all.size(), from + pageSize));
    }

    /** java -cp ... com.elrebex.note.server.BackendServer [data.json]: serves until killed. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? new File(args[0]) : null);
        System.out.println("backend stand-in at " + server.getBaseUrl());
    }
}
