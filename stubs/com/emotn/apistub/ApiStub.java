package com.emotn.apistub;

import com.galbelix.store.provider.api.ServerHost;
import com.galbelix.store.provider.device.crypto.AesCipher;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the store's HTTP API, which can't be had here: a small loopback server answering
 * every path of ApiPaths, the browser paths and the stats host from data.json beside this file,
 * each answer computed from the request. It serves the APKs and images under files/ and small web
 * pages (/page/name), decrypts the parameter values the app encrypts (AesCipher.KEY), records what
 * the app posts, and answers 405 for a device that the data lists as limited.
 * start() points ServerHost's settings at it.
 */
public final class ApiStub {
    /** The envelope's success code, as BaseHttpResponse reads it. */
    public static final int OK = 0;
    private static final int PAGE = 6, ROWS = 4;
    private static final Gson GSON = new Gson();
    private static final List<Map.Entry<String, Map<String, String>>> POSTS = new ArrayList<>();
    private static HttpServer server;
    private static File dir;
    private static String base;
    private static JsonObject data;
    private static final Map<Integer, JsonObject> APPS = new LinkedHashMap<>();

    private ApiStub() {
    }

    /** Starts the stand-in (once) with the data in stubs/com/emotn/apistub; returns its base url. */
    public static String start() throws Exception {
        return start(new File("stubs/com/emotn/apistub"));
    }

    public static synchronized String start(File folder) throws Exception {
        if (server == null) {
            dir = folder;
            data = JsonParser.parseString(read(new File(dir, "data.json"))).getAsJsonObject();
            for (JsonElement app : data.getAsJsonArray("apps")) {
                APPS.put(app.getAsJsonObject().get("id").getAsInt(), app.getAsJsonObject());
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ApiStub::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-stub");
                t.setDaemon(true);
                return t;
            }));
            // started from a daemon thread, so that its dispatcher thread is one too
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty(ServerHost.API_URL, base);
        System.setProperty(ServerHost.STATS_URL, base + "/stats");
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            APPS.clear();
        }
    }

    /** The decrypted parameters of each post the app made to path (e.g. "/stats"), oldest first. */
    public static List<Map<String, String>> posted(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (POSTS) {
            for (Map.Entry<String, Map<String, String>> post : POSTS) {
                if (post.getKey().equals(path)) list.add(post.getValue());
            }
        }
        return list;
    }

    /** Lists or unlists a device id (uuid, deviceEid or mac) as limited. */
    public static synchronized void setLimited(String deviceId, boolean limited) {
        JsonArray list = data.getAsJsonArray("limited");
        list.remove(GSON.toJsonTree(deviceId));
        if (limited) list.add(deviceId);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex);
            if (path.startsWith("/files/")) {
                file(ex, path.substring(7));
                return;
            }
            if (path.startsWith("/page/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(6), q).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("POST".equals(ex.getRequestMethod())) {
                synchronized (POSTS) {
                    POSTS.add(Map.entry(path, q));
                }
            }
            JsonObject answer;
            synchronized (ApiStub.class) {
                answer = limited(q) ? envelope(405, "This device is limited", null) : answer(path, q);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            byte[] body = GSON.toJson(answer).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
            if (accept != null && accept.contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(body);
                }
                body = zipped.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            send(ex, 200, "application/json;charset=utf-8", body);
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject answer(String path, Map<String, String> q) {
        switch (path) {
            case "/a1/market/detail": {
                JsonObject app = APPS.get(num(q.get("id")));
                return app == null ? envelope(404, "No such app", null) : ok(detail(app));
            }
            case "/a1/market/ranking": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("ranks")) {
                    JsonObject rank = e.getAsJsonObject();
                    if (rank.get("mid").getAsInt() == num(q.get("mid"))) {
                        list.add(obj("id", rank.get("id"), "title", rank.get("title"), "selected", list.size() == 0 ? 1 : 0));
                    }
                }
                return ok(obj("list", list));
            }
            case "/a1/market/rankingList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("ranks")) {
                    if (e.getAsJsonObject().get("id").getAsInt() == num(q.get("mid"))) {
                        list = items(e.getAsJsonObject().getAsJsonArray("apps"));
                    }
                }
                for (int i = 0; i < list.size(); i++) list.get(i).getAsJsonObject().addProperty("index", i + 1);
                return ok(obj("list", list));
            }
            case "/a1/market/search": {
                String key = q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
                JsonArray found = new JsonArray();
                for (JsonObject app : APPS.values()) {
                    String text = (str(app, "title") + " " + str(app, "subtitle") + " " + str(app, "packname")).toLowerCase(Locale.ROOT);
                    if (!key.isEmpty() && text.contains(key)) found.add(item(app));
                }
                return ok(paged(found, num(q.get("page")), PAGE));
            }
            case "/a1/market/sourecomd":
                return ok(paged(items(data.getAsJsonArray("hot")), 1, 100));
            case "/a1/market/catelist": {
                int cate = num(q.get("cateid"));
                JsonObject category = category(cate);
                JsonArray also = category != null && category.has("apps") ? category.getAsJsonArray("apps") : new JsonArray();
                JsonArray found = new JsonArray();
                for (JsonObject app : APPS.values()) {
                    if (app.get("cate").getAsInt() == cate || indexOf(also, app.get("id").getAsInt()) >= 0) found.add(item(app));
                }
                JsonObject page = paged(found, num(q.get("page")), PAGE);
                page.addProperty("title", category == null ? "" : str(category, "title"));
                page.addProperty("bg", file("bg.png"));
                return ok(page);
            }
            case "/a1/recommend/getextapp": {
                JsonObject ext = data.getAsJsonObject("ext");
                String kind = q.getOrDefault("ext", "").toLowerCase(Locale.ROOT).replace(".", "");
                return ok(obj("list", items(ext.getAsJsonArray(ext.has(kind) ? kind : "*"))));
            }
            case "/a1/share/getShare":
                for (JsonElement e : data.getAsJsonArray("shares")) {
                    JsonObject share = e.getAsJsonObject().deepCopy();
                    if (str(share, "shareCode").equalsIgnoreCase(q.getOrDefault("code", "").trim())) {
                        share.add("dataList", items(share.remove("apps").getAsJsonArray()));
                        share.addProperty("pic", file(str(share, "pic")));
                        return ok(share);
                    }
                }
                return envelope(91, "No share with this code", null);
            case "/a1/home/Config":
                return ok(obj("list", data.get("links")));
            case "/a1/home/rec": {
                JsonArray rows = new JsonArray();
                String tab = q.getOrDefault("tabid", q.getOrDefault("id", "7"));
                JsonArray all = data.getAsJsonObject("home").has(tab) ? data.getAsJsonObject("home").getAsJsonArray(tab) : new JsonArray();
                for (JsonElement e : all) {
                    JsonObject row = e.getAsJsonObject().deepCopy();
                    row.add("items", items(row.getAsJsonArray("items")));
                    row.add("bid", GSON.toJsonTree(num(tab)));
                    row.addProperty("show_title", true);
                    row.addProperty("show_summary", true);
                    row.addProperty("show_score_installs", true);
                    rows.add(row);
                }
                return ok(paged(rows, num(q.get("page")), ROWS));
            }
            case "/a1/nav/checkupdate": {
                JsonArray list = new JsonArray(), rec = new JsonArray();
                Map<String, Integer> sent = new LinkedHashMap<>();
                for (String name : q.getOrDefault("packagenames", "").split(",")) {
                    String[] nameCode = name.trim().split(":");
                    sent.put(nameCode[0], nameCode.length > 1 ? num(nameCode[1]) : -1);
                }
                for (JsonObject app : APPS.values()) {
                    Integer code = sent.get(str(app, "packname"));
                    if (code == null && rec.size() < 4) rec.add(item(app));
                    if (code != null && code < app.get("code").getAsInt()) list.add(item(app));
                }
                return ok(obj("bg", file("bg.png"), "updateSize", list.size(), "list", list, "rec", rec));
            }
            case "/a1/browser/selfUpdate": {
                JsonObject self = data.getAsJsonObject("self");
                if (num(q.get("vcode")) >= self.get("code").getAsInt()) return ok(new JsonObject());
                JsonObject update = item(self);
                update.add("updesc", self.get("updesc"));
                update.add("isforce", self.get("isforce"));
                return ok(update);
            }
            case "/a1/browser/config":
                return ok(obj("searchEngine", data.get("searchEngine")));
            case "/a1/browser/recommend": {
                JsonArray cates = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("suggest")) {
                    JsonObject cate = e.getAsJsonObject().deepCopy();
                    for (JsonElement card : cate.getAsJsonArray("list")) {
                        JsonObject c = card.getAsJsonObject();
                        String link = str(c, "link");
                        c.addProperty("img", file(str(c, "img")));
                        c.add("jumpConfig", obj("type", link.startsWith("http") ? 1 : 2, "link", c.remove("link")));
                    }
                    cates.add(cate);
                }
                return ok(obj("cate_list", cates));
            }
            case "/v1/tongji/appscoretj":
            case "/a1/share/shareInc":
            case "/a1/log/errup":
            case "/stats":
                return ok(null);
            default:
                return null;
        }
    }

    /** The superset of the app fields that the app's lists, detail head and update entities read. */
    private static JsonObject item(JsonObject app) {
        int id = app.get("id").getAsInt();
        String icon = file(str(app, "icon")), apk = file(str(app, "apk")), packname = str(app, "packname");
        File apkFile = new File(dir, "files/" + str(app, "apk"));
        String md5 = md5(apkFile);
        JsonObject o = obj("id", id, "appid", id, "type", 1, "title", app.get("title"), "subtitle", app.get("subtitle"),
                "packname", packname, "packagename", packname, "icon", icon, "iconLong", icon, "pic", icon,
                "score", app.get("score"), "installs", app.get("installs"), "downnum", app.get("installs"),
                "version", app.get("version"), "version_show", app.get("version"), "code", app.get("code"),
                "downurl", apk, "reurl", apk, "reurl2", apk, "md5", md5, "md5v", md5,
                "content_length", apkFile.length(), "contentLength", apkFile.length(), "size", (apkFile.length() + 1023) / 1024 + " KB",
                "updated", app.get("updated"), "rankNum", rankNum(id),
                "jumpConfig", obj("type", 2, "link", "dbstore://appstoredetail?appid=" + id));
        return o;
    }

    private static JsonObject detail(JsonObject app) {
        JsonObject head = item(app);
        JsonObject category = category(app.get("cate").getAsInt());
        String dev = str(app, "dev");
        head.add("headerImage", head.get("icon"));
        head.addProperty("bg", file("bg.png"));
        head.add("desc", app.get("desc"));
        head.addProperty("desc_html", "<p>" + str(app, "desc") + "</p>");
        head.addProperty("genre_en", str(category, "title"));
        head.addProperty("handle_type", app.has("handle_type") ? str(app, "handle_type") : "TV");
        head.add("age", app.get("age"));
        head.addProperty("website", "{base}/page/website");
        head.addProperty("developerId", dev);
        head.addProperty("developerEmail", dev.toLowerCase(Locale.ROOT).replace(' ', '.') + "@example.com");
        head.addProperty("developerWebsite", "{base}/page/website");
        head.addProperty("developerAddress", "1 Example Street, " + dev);
        head.addProperty("privacyPolicy", "{base}/page/privacy");
        JsonArray shots = new JsonArray(), related = new JsonArray(), history = new JsonArray();
        for (int i = 1; i <= 3; i++) shots.add(obj("url", file("shot-" + i + ".png"), "url_q70", file("shot-" + i + ".png")));
        for (JsonObject other : APPS.values()) {
            if (other != app && other.get("cate").equals(app.get("cate"))) related.add(item(other));
        }
        if (app.has("history")) {
            for (JsonElement e : app.getAsJsonArray("history")) {
                JsonObject version = e.getAsJsonObject();
                history.add(obj("title", str(app, "title") + " " + str(version, "version"), "pic", head.get("icon"),
                        "subtitle", str(version, "updated") + "<br>" + str(version, "note"),
                        "jumpConfig", version.has("apk") ? obj("link", file(str(version, "apk"))) : null));
            }
        }
        JsonArray feeds = new JsonArray();
        feeds.add(obj("type", 71, "items", list(head)));
        feeds.add(obj("type", 100, "items", list(obj("title", "Screenshots"))));
        feeds.add(obj("type", 72, "items", shots));
        feeds.add(obj("type", 73, "items", list(obj("type", 73))));
        feeds.add(obj("type", 101, "items", list(obj("title", "More " + str(category, "title")))));
        feeds.add(obj("type", 2, "items", related));
        feeds.add(obj("type", 100, "items", list(obj("title", "Earlier versions"))));
        feeds.add(obj("type", 110, "items", history));
        return obj("title", app.get("title"), "packname", app.get("packname"), "list", feeds);
    }

    /** Numbers stand for apps; objects are copied, their "apps" becoming a "list" of app items. */
    private static JsonArray items(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ids) {
            if (e.isJsonPrimitive()) {
                list.add(item(APPS.get(e.getAsInt())));
            } else {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (o.has("apps")) o.add("list", items(o.remove("apps").getAsJsonArray()));
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject paged(JsonArray all, int page, int size) {
        page = Math.max(page, 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        return obj("page", page, "pageNum", (all.size() + size - 1) / size, "total", all.size(),
                "rid", 1, "bid", 1, "type", 1, "bg", file("bg.png"), "list", list);
    }

    private static int rankNum(int appId) {
        JsonArray hot = data.getAsJsonArray("ranks").get(0).getAsJsonObject().getAsJsonArray("apps");
        return hot.contains(GSON.toJsonTree(appId)) ? indexOf(hot, appId) + 1 : 0;
    }

    private static int indexOf(JsonArray array, int value) {
        for (int i = 0; i < array.size(); i++) if (array.get(i).getAsInt() == value) return i;
        return -1;
    }

    private static JsonObject category(int id) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean limited(Map<String, String> q) {
        JsonArray list = data.getAsJsonArray("limited");
        for (String key : new String[]{"uuid", "deviceEid", "mac"}) {
            if (q.containsKey(key) && list.contains(GSON.toJsonTree(q.get(key)))) return true;
        }
        return false;
    }

    private static String page(String name, Map<String, String> q) {
        StringBuilder body = new StringBuilder();
        String title;
        if (name.equals("search")) {
            title = "Search: " + q.getOrDefault("q", "");
            for (JsonObject app : APPS.values()) {
                if (str(app, "title").toLowerCase(Locale.ROOT).contains(q.getOrDefault("q", "-").toLowerCase(Locale.ROOT))) {
                    body.append("<p><a href=\"").append(file(str(app, "apk"))).append("\">").append(str(app, "title")).append("</a></p>");
                }
            }
        } else {
            JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(name);
            if (page == null) page = obj("title", "Not found", "text", name);
            title = str(page, "title");
            body.append("<p>").append(str(page, "text")).append("</p>");
            if (page.has("apk")) body.append("<p><a href=\"").append(file(str(page, "apk"))).append("\">Download</a></p>");
        }
        return ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>")
                .replace("{base}", base);
    }

    private static void file(HttpExchange ex, String name) throws IOException {
        File f = new File(dir, "files/" + name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] fromTo = range.substring(6).split("-", -1);
            int from = Math.min(Integer.parseInt(fromTo[0]), bytes.length);
            int to = fromTo[1].isEmpty() ? bytes.length : Math.min(Integer.parseInt(fromTo[1]) + 1, bytes.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (to - 1) + "/" + bytes.length);
            send(ex, 206, type, java.util.Arrays.copyOfRange(bytes, from, to));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            // -Dstore.api.slowfiles=<ms>: an APK comes in 256-byte pieces that far apart (a download to pause)
            int pause = type.endsWith("archive") ? Integer.getInteger("store.api.slowfiles", 0) : 0;
            for (int at = 0; !head && at < body.length; at += pause > 0 ? 256 : body.length) {
                out.write(body, at, Math.min(pause > 0 ? 256 : body.length, body.length - at));
                out.flush();
                if (pause > 0) Thread.sleep(pause);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Query and form (or JSON) body parameters, their values decrypted. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                q.put(e.getKey(), decrypt(e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            }
            body = "";
        }
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), decrypt(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
            }
        }
        return q;
    }

    /** AES/CBC/PKCS5 with AesCipher.KEY as key and IV; a value that isn't encrypted stays as it is. */
    static String decrypt(String value) {
        try {
            byte[] key = AesCipher.KEY.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement body) {
        JsonObject o = obj("code", code, "message", message);
        o.add("data", body);
        return o;
    }

    private static JsonObject ok(JsonElement body) {
        return envelope(OK, "ok", body);
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonArray list(JsonElement one) {
        JsonArray a = new JsonArray();
        a.add(one);
        return a;
    }

    private static String file(String name) {
        return "{base}/files/" + name;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(String s) {
        String digits = s == null ? "" : s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String md5(File f) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
