package com.alnoren.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the cinema's server. It listens on 127.0.0.1 at a free port and answers the
 * app's calls by path (the host is ignored, as the app reaches it through the JVM proxy
 * properties), from the state seeded by /stubserver/seed.json. Every JSON answer is the envelope
 * {error_code, msg, data, time}: 0 ok, 2 not logged in, 21 balance too low, another code with a
 * msg for any other refusal. It sets nothing global.
 */
public final class CinemaServer {

    /** Name of the session cookie. */
    static final String COOKIE = "CINEMASESSID";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();

    private CinemaServer() throws IOException {
        store = new Store();
        InfoApi.register(this);
        FilmApi.register(this);
        AccountApi.register(this);
        OrderApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "cinema-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server with a fresh state from the seed. */
    public static CinemaServer start() {
        try {
            return new CinemaServer();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server stand-in", e);
        }
    }

    /** The port it listens on. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** Stops listening. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code "sent" to this phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.sms.get(phone);
        }
    }

    /** The code drawn on the latest picture captcha, or null. */
    public String captchaCode() {
        synchronized (store) {
            return store.captcha;
        }
    }

    /** The balance in fen of the member found by user name, mobile or card number. */
    public int balance(String user) {
        synchronized (store) {
            return store.card(store.findMember(user)).balance;
        }
    }

    /** Sets the balance in fen of the member found by user name, mobile or card number. */
    public void setBalance(String user, int cents) {
        synchronized (store) {
            store.card(store.findMember(user)).balance = cents;
        }
    }

    /** The id of the member's latest order, or null. */
    public String lastOrderId(String user) {
        synchronized (store) {
            Store.Member m = store.findMember(user);
            String last = null;
            for (Store.Order o : store.orders.values()) {
                if (o.memberId.equals(m.id)) last = o.id;
            }
            return last;
        }
    }

    /** An order's state: "1" held, "0" paid, "2" cancelled or timed out, "3" refunded. */
    public String orderState(String orderId) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            return o == null ? null : o.state;
        }
    }

    /** Sets the version the upgrade check offers (the download serves that file). */
    public void setLatestVersion(String version) {
        synchronized (store) {
            store.latestVersion = version;
        }
    }

    /** Makes the upgrade download serve these bytes in place of the app's package. */
    public void setPackage(byte[] apk) {
        synchronized (store) {
            store.apk = apk;
        }
    }

    /** Stops selling a session (by session_id): the app then shows it as not on sale. */
    public void stopSelling(String sessionId) {
        synchronized (store) {
            store.shows.get(sessionId).stopped = true;
        }
    }

    /** The suggestions sent so far, as "email|title|content". */
    public List<String> suggestions() {
        synchronized (store) {
            return new ArrayList<>(store.suggestions);
        }
    }

    // ---- the frame ----

    /** One handler: builds the reply for a request. */
    interface Api {
        Reply handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Api api;

        Route(String method, String pattern, Api api) {
            this.method = method;
            this.parts = split(pattern);
            this.api = api;
        }
    }

    /** Adds a route; "*" matches one path segment (passed in Req.args); method null means any. */
    void on(String method, String pattern, Api api) {
        routes.add(new Route(method, pattern, api));
    }

    /** A refusal: becomes the envelope with this code and message. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** What goes back: a status, a content type and bytes. */
    static final class Reply {
        int status = 200;
        String type;
        byte[] body;
        String cookie;

        static Reply bytes(String type, byte[] body) {
            Reply r = new Reply();
            r.type = type;
            r.body = body;
            return r;
        }

        static Reply html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
            return bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An uploaded file part. */
    static final class Part {
        String filename;
        String type;
        byte[] bytes;
    }

    /** A request: path arguments, query and form fields, files, and the session. */
    static final class Req {
        String method;
        String path;
        final List<String> args = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        Store.Session session;
        Store store;

        /** The i-th "*" segment. */
        String arg(int i) {
            return args.get(i);
        }

        /** A query or form field, or "" when absent. */
        String p(String name) {
            String v = query.get(name);
            if (v == null) v = form.get(name);
            return v == null ? "" : v.trim();
        }

        boolean en() {
            return "en_us".equals(session.lang);
        }

        /** Picks the text for the session's language. */
        String t(String zh, String en) {
            return en() ? en : zh;
        }

        /** The logged-in member; refuses with error_code 2 otherwise. */
        Store.Member member() {
            Store.Member m = session.memberId == null ? null : store.members.get(session.memberId);
            if (m == null) throw new Refused(2, t("请先登录", "Please log in first"));
            return m;
        }

        /** The logged-in member or null. */
        Store.Member memberOrNull() {
            return session.memberId == null ? null : store.members.get(session.memberId);
        }

        /** Refuses with the given code unless the condition holds. */
        void check(boolean ok, int code, String zh, String en) {
            if (!ok) throw new Refused(code, t(zh, en));
        }

        /** The envelope with error_code 0. */
        Reply ok(String zh, String en, Object data) {
            return envelope(0, t(zh, en), data);
        }
    }

    /** Builds the JSON envelope. */
    static Reply envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        o.addProperty("time", (int) (System.currentTimeMillis() / 1000));
        return Reply.bytes("application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.bytes("text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
            reply.status = 500;
        }
        if (reply.cookie != null) ex.getResponseHeaders().add("Set-Cookie", reply.cookie);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.store = store;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        parseQuery(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = readAll(ex.getRequestBody());
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        if (ctype != null && ctype.startsWith("multipart/form-data")) {
            parseMultipart(body, ctype, r);
        } else if (body.length > 0 && ctype != null && ctype.contains("x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.form);
        } else if (body.length > 0) {
            r.form.put("body", new String(body, StandardCharsets.UTF_8));
        }
        String[] parts = split(r.path);
        for (int i = 0; i < parts.length; i++) parts[i] = decode(parts[i]);
        synchronized (store) {
            String newCookie = null;
            r.session = session(ex.getRequestHeaders().get("Cookie"));
            if (r.session == null) {
                r.session = new Store.Session(UUID.randomUUID().toString().replace("-", ""));
                store.sessions.put(r.session.id, r.session);
                newCookie = COOKIE + "=" + r.session.id + "; Path=/";
            }
            store.sweep();
            Reply reply = route(r, parts);
            if (newCookie != null) reply.cookie = newCookie;
            return reply;
        }
    }

    private Reply route(Req r, String[] parts) throws IOException {
        for (Route route : routes) {
            if (route.method != null && !route.method.equals(r.method)) continue;
            if (route.parts.length != parts.length) continue;
            List<String> args = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (route.parts[i].equals("*")) args.add(parts[i]);
                else match = route.parts[i].equals(parts[i]);
            }
            if (!match) continue;
            r.args.addAll(args);
            try {
                return route.api.handle(r);
            } catch (Refused e) {
                return envelope(e.code, e.getMessage(), null);
            } catch (IOException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        Reply picture = InfoApi.picture(r);
        if (picture != null) return picture;
        Reply nf = Reply.bytes("text/plain; charset=utf-8", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
        nf.status = 404;
        return nf;
    }

    /** Path segments without empty ones, so "//app" and a trailing "/" do not matter. */
    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out.toArray(new String[0]);
    }

    /** A path segment: a "+" there is a "+", not a space. */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A query or form value, as URLEncoder writes it: a "+" is a space. */
    static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decodeForm(pair), "");
            else into.put(decodeForm(pair.substring(0, eq)), decodeForm(pair.substring(eq + 1)));
        }
    }

    /** The known session among the cookies sent (a client may still send one of an older server). */
    private Store.Session session(List<String> headers) {
        Store.Session found = null;
        if (headers == null) return null;
        for (String h : headers) {
            for (String c : h.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE) && store.sessions.containsKey(kv[1])) {
                    found = store.sessions.get(kv[1]);
                }
            }
        }
        return found;
    }

    private static void parseMultipart(byte[] body, String ctype, Req r) {
        int b = ctype.indexOf("boundary=");
        if (b < 0) return;
        String boundary = ctype.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (filename != null) {
                Part p = new Part();
                p.filename = filename;
                p.bytes = content;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) p.type = line.substring(13).trim();
                }
                r.files.put(name, p);
            } else if (name != null) {
                r.form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
