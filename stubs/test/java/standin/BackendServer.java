/*
 * Stands in for the call-centre backend, which cannot be had, for the tests and the start run.
 * It runs in-process on 127.0.0.1 (a free port), answers the app's form posts at the paths CApi
 * declares, in the envelope the app reads, checks each request's signature as ApiManager builds
 * it, and answers from a small in-memory store seeded from standin/seed.json.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Start with {@code String base = new BackendServer().start();} (e.g. "http://127.0.0.1:41234/")
 * and end with {@link #stop()}. {@link #store()} gives tests the memory behind the answers.
 *
 * <p>Every reply to a known path is HTTP 200 with {@code {"result":"200","message":"...","data":...}}
 * ({@code data} left out for calls the app reads as a raw Result). A bad or missing signature, an
 * unknown user or a user without a session gets result "422", which the app takes as "log in
 * again". Other refusals use "400". An unknown path is HTTP 404.
 *
 * <p>A new endpoint is one line in the constructor and one handler method: the method gets the
 * request (its form fields and the signing account) and returns {@link #ok}, or throws
 * {@link #fail}.
 */
public final class BackendServer {

    /** Key that login, smsLogin, getAuthCode, gssResetPwd and uploadJPushDeviceAlias sign with. */
    static final String FIXED_KEY = "www.portal-host.example";

    /** One answer; Gson writes it as the envelope (a null field is left out). */
    static final class Reply {
        final String result;
        final String message;
        final Object data;

        Reply(String result, String message, Object data) {
            this.result = result;
            this.message = message;
            this.data = data;
        }
    }

    /** A refusal with a result code other than "200". */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request as handlers see it: the decoded fields (secret included) and the account. */
    static final class Req {
        final String path;
        final Map<String, String> form;
        /** The account named by {@code user}; never null on user-signed paths. */
        final Store.Account account;

        Req(String path, Map<String, String> form, Store.Account account) {
            this.path = path;
            this.form = form;
            this.account = account;
        }

        /** The field's value, or a "400" refusal when it is missing. */
        String need(String name) {
            String v = form.get(name);
            if (v == null) {
                throw fail("400", "缺少参数 " + name);
            }
            return v;
        }
    }

    interface Handler {
        Reply handle(Req req);
    }

    private static final class Route {
        final boolean fixedKey;
        final Handler handler;

        Route(boolean fixedKey, Handler handler) {
            this.fixedKey = fixedKey;
            this.handler = handler;
        }
    }

    /** The SetupStateBean flags the app sets through pstct/setsetupstatus. */
    private static final String[] SETTINGS = {
        "callTransfer", "onlywifi", "vibrate", "keypadtone", "onlineMode", "signalPoor", "missedCall"
    };

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    public BackendServer() {
        store = Store.fromSeed();

        // Settings
        user("api/v3/pstct/getsetupstatus", this::getSetupStatus);
        user("api/v3/pstct/setsetupstatus", this::setSetupStatus);
        // SIP presence and seat role
        user("api/v3/user/getSipStatus", this::getSipStatus);
        user("api/v3/user/setSipStatus", this::setSipStatus);
        user("api/v3/user/getAppCallOperator", this::getAppCallOperator);
    }

    /** A path signed with the token of the account's session. */
    private void user(String path, Handler h) {
        routes.put(path, new Route(false, h));
    }

    /** A path signed with {@link #FIXED_KEY} (the calls made before a session exists). */
    @SuppressWarnings("unused")
    private void fixed(String path, Handler h) {
        routes.put(path, new Route(true, h));
    }

    public Store store() {
        return store;
    }

    /** Binds 127.0.0.1 on a free port and returns the base URL, e.g. "http://127.0.0.1:41234/". */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::exchange);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---------------------------------------------------------------- handlers

    private Reply getSetupStatus(Req req) {
        Map<String, String> data = new LinkedHashMap<>();
        for (String k : SETTINGS) {
            String v = req.account.settings.get(k);
            data.put(k, v == null ? "0" : v);
        }
        // Not settable by the app: it reads as the seat's SIP presence.
        data.put("onLine", req.account.sipStatus ? "1" : "0");
        return ok(data, "成功");
    }

    private Reply setSetupStatus(Req req) {
        int n = 0;
        for (String k : SETTINGS) {
            String v = req.form.get(k);
            if (v != null) {
                req.account.settings.put(k, v);
                n++;
            }
        }
        if (n == 0) {
            throw fail("400", "没有要设置的项");
        }
        return ok(null, "设置成功");
    }

    private Reply getSipStatus(Req req) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sipStatus", req.account.sipStatus);
        return ok(data, "成功");
    }

    private Reply setSipStatus(Req req) {
        String v = req.need("sipStatus");
        if (!v.equals("1") && !v.equals("0")) {
            throw fail("400", "sipStatus 只能是 1 或 0");
        }
        req.account.sipStatus = v.equals("1");
        return ok(null, "设置成功");
    }

    private Reply getAppCallOperator(Req req) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("uuid", req.account.operatorUuid == null ? "" : req.account.operatorUuid);
        // Here "0" marks an omni seat (the app reads it so; the login reply encodes it the other way).
        data.put("seatRole", req.account.omni ? "0" : "1");
        return ok(data, "成功");
    }

    // ---------------------------------------------------------------- frame

    static Reply ok(Object data, String message) {
        return new Reply("200", message, data);
    }

    static Fail fail(String code, String message) {
        return new Fail(code, message);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", "no such path: " + path);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only");
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.startsWith("application/x-www-form-urlencoded")) {
                send(ex, 415, "text/plain", "form posts only, got " + type);
                return;
            }
            Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            Reply reply;
            synchronized (store) {
                reply = answer(path, route, form);
            }
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply));
        } catch (RuntimeException e) {
            // A fault of the stand-in itself: make it loud rather than a business error.
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            System.err.println("standin.BackendServer: " + sw);
            send(ex, 500, "text/plain", sw.toString());
        }
    }

    private Reply answer(String path, Route route, Map<String, String> form) {
        Store.Account account = store.account(form.get("user"));
        String token;
        if (route.fixedKey) {
            token = FIXED_KEY;
        } else {
            if (account == null) {
                return new Reply("422", "账号不存在,请重新登录", null);
            }
            if (account.token == null) {
                return new Reply("422", "未登录或登录已失效,请重新登录", null);
            }
            token = account.token;
        }
        String secret = form.get("secret");
        if (secret == null || !secret.equals(secret(form, token))) {
            return new Reply("422", "签名校验失败,请重新登录", null);
        }
        try {
            return route.handler.handle(new Req(path, form, account));
        } catch (Fail f) {
            return new Reply(f.code, f.getMessage(), null);
        }
    }

    /**
     * The signature as ApiManager.mapPutSecret builds it: every field but {@code secret} in TreeMap
     * key order as {@code key=value&}, then {@code token=<token>}; lowercase hex MD5 of the UTF-8
     * bytes.
     */
    static String secret(Map<String, String> form, String token) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (!e.getKey().equals("secret")) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("token=").append(token);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        if (body.isEmpty()) {
            return form;
        }
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
