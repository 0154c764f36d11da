/*
 * Stands in for the call-centre backend, which cannot be had, for the tests and the start run.
 * It runs in-process on 127.0.0.1 (a free port), answers the app's form and multipart posts at the
 * paths CApi declares, in the envelope the app reads, checks each request's signature as ApiManager
 * builds it, and answers from a small in-memory store seeded from standin/seed.json (and the parts'
 * own seed files); it also serves the files the answers link to (plain GETs).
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start with {@code String base = new BackendServer().start();} (e.g. "http://127.0.0.1:41234/")
 * and end with {@link #stop()}. {@link #store()} gives tests the memory behind the answers.
 *
 * <p>Every reply to a known path is HTTP 200 with {@code {"result":"200","message":"...","data":...}}
 * ({@code data} left out for calls the app reads as a raw Result). A bad or missing signature, an
 * unknown user or a user without a session gets result "422", which the app takes as "log in
 * again". Other refusals use "400". An unknown path is HTTP 404. A file GET answers the bytes, or
 * the refusal's code as the HTTP status.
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

    /** A file part of a multipart post: its part name and bytes. */
    static final class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    /**
     * A request as handlers see it: the decoded fields (secret included), the account, and the
     * files of a multipart post (empty for form posts).
     */
    static final class Req {
        final Map<String, String> form;
        /** The account named by {@code user}; never null on user-signed paths. */
        final Store.Account account;
        final List<Upload> uploads;

        Req(Map<String, String> form, Store.Account account, List<Upload> uploads) {
            this.form = form;
            this.account = account;
            this.uploads = uploads;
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

    /** Answers a GET below a prefix with the bytes of a file; {@link #fail} with an HTTP status refuses. */
    interface FileHandler {
        byte[] get(String rest);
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
    /** enterprise.data: true when the back office has locked its seats' settings (Boolean). */
    public static final String SETTINGS_LOCKED = "settingsLocked";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Consumer<Store>> seeders = new ArrayList<>();
    private HttpServer server;
    private String baseUrl;
    private final Map<String, FileHandler> files = new HashMap<>();
    private final AtomicInteger requests = new AtomicInteger();

    public BackendServer() {
        store = Store.fromSeed();

        // Sign-in, SMS code, password reset, session
        fixed("api/v3/sms/sendCode", this::sendCode);
        fixed("api/v3/user/gsslogin", this::login);
        fixed("api/v3/user/smslogin", this::smsLogin);
        fixed("api/v3/user/gssresetpwd", this::resetPassword);
        user("api/v3/user/gssrelogin", this::reLogin);
        user("api/v3/user/logoutapp", this::logout);
        user("api/v3/other/refreshToken", this::refreshPushId);
        // Home page, bulletins, app version
        user("api/v3/pstct/loadHomePageInfo", this::homePageInfo);
        user("api/v3/hstnft/queryBulletinList", this::bulletinList);
        user("api/v3/pstct/queryver", this::latestVersion);

        // Each part's endpoints: one XxxApi.install(this) line each.
        CallLogApi.install(this);
        ContactsApi.install(this);
        CustomersApi.install(this);
        PlansApi.install(this);
        KnowledgeApi.install(this);
        MineApi.install(this);
        NotificationsApi.install(this);
        PushApi.install(this);

        // Settings
        user("api/v3/pstct/getsetupstatus", this::getSetupStatus);
        user("api/v3/pstct/setsetupstatus", this::setSetupStatus);
        // SIP presence and seat role
        user("api/v3/user/getSipStatus", this::getSipStatus);
        user("api/v3/user/setSipStatus", this::setSipStatus);
        user("api/v3/user/getAppCallOperator", this::getAppCallOperator);
    }

    /** A path signed with the token of the account's session. */
    void user(String path, Handler h) {
        routes.put(path, new Route(false, h));
    }

    /** A path signed with {@link #FIXED_KEY} (the calls made before a session exists). */
    void fixed(String path, Handler h) {
        routes.put(path, new Route(true, h));
    }

    /**
     * Plain GETs of {@code prefix + rest} (file downloads, no signature): the handler's bytes as
     * application/octet-stream.
     */
    void files(String prefix, FileHandler h) {
        files.put(prefix, h);
    }

    /** The base URL {@link #start} returned (null before), for absolute addresses in answers. */
    String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    /** How many requests have reached the server since it started. */
    public int requestCount() {
        return requests.get();
    }

    /**
     * A part's own seed data: run now and again after every {@link #reset}, so it lives in the
     * store.
     */
    void seeder(Consumer<Store> seed) {
        seeders.add(seed);
        seed.accept(store);
    }

    /** Forgets what the app sent: the store starts again from the seed. */
    public synchronized void reset() {
        store = Store.fromSeed();
        for (Consumer<Store> seed : seeders) {
            seed.accept(store);
        }
    }

    /** Binds 127.0.0.1 on a free port and returns the base URL, e.g. "http://127.0.0.1:41234/". */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::exchange);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---------------------------------------------------------------- handlers

    /** The account a pre-session call names in {@code user}; "400" when there is none. */
    Store.Account known(Req req) {
        Store.Account a = store.account(req.need("user"));
        if (a == null) {
            throw fail("400", "该手机号未开通账号");
        }
        return a;
    }

    private Reply sendCode(Req req) {
        Store.Account a = known(req);
        a.smsCode = String.format("%06d", new Random().nextInt(1000000));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ttl", 60);
        return ok(data, "验证码已发送");
    }

    /** Takes the account's pending SMS code: it must match and can be used once. */
    private void checkCode(Store.Account a, String code) {
        if (a.smsCode == null || !a.smsCode.equals(code)) {
            throw fail("400", "验证码错误");
        }
        a.smsCode = null;
    }

    private Reply login(Req req) {
        Store.Account a = known(req);
        if (!a.password.equals(req.need("userpwd"))) {
            throw fail("400", "账号或密码错误");
        }
        store.issueToken(a.phone);
        return ok(userBean(a), "登录成功");
    }

    private Reply smsLogin(Req req) {
        Store.Account a = known(req);
        checkCode(a, req.need("code"));
        store.issueToken(a.phone);
        return ok(userBean(a), "登录成功");
    }

    private Reply resetPassword(Req req) {
        Store.Account a = known(req);
        checkCode(a, req.need("code"));
        a.password = req.need("userpwd");
        a.token = null;
        return ok(null, "密码已重置");
    }

    private Reply reLogin(Req req) {
        return ok(userBean(req.account), "登录成功");
    }

    private Reply logout(Req req) {
        store.dropToken(req.account.phone);
        return ok(null, "已退出登录");
    }

    private Reply refreshPushId(Req req) {
        req.account.pushId = req.need("pushid");
        return ok(null, "成功");
    }

    /** The login reply (UserBean's keys) from the account and its enterprise. */
    private static Map<String, Object> userBean(Store.Account a) {
        Store.Enterprise e = a.enterprise;
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("token", a.token);
        u.put("username", a.name);
        u.put("gender", a.gender);
        u.put("department", a.department);
        u.put("shortnumber", a.shortNumber);
        u.put("operatorName", a.name);
        u.put("operatorPhone", a.phone);
        u.put("imageurl", a.avatar);
        u.put("extension", a.sipAccount);
        u.put("password", a.sipPassword);
        u.put("serverip", e.sipServer);
        u.put("serverport", e.sipPort);
        u.put("enterpriseid", e.id);
        u.put("enterprisename", e.name);
        u.put("companyAddress", e.address);
        u.put("companyZipCode", e.zipCode);
        u.put("numberType", e.numberType);
        u.put("destnum", e.number400);
        u.put("loginurl", "");
        u.put("isCallChange", "0");
        u.put("isNumShouw", "0");
        u.put("deviceType", "");
        // In the login reply "1" marks an omni seat.
        u.put("seatRole", a.omni ? "1" : "0");
        u.put("seatRoleUUID", a.operatorUuid);
        u.put("issaveLog", 0);
        u.put("sdkHeartbeatFreq", 30);
        return u;
    }

    private Reply homePageInfo(Req req) {
        Store.Enterprise e = req.account.enterprise;
        Store.Account a = req.account;
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("planNums", a.plans.stream().filter(m -> String.valueOf(m.get("pushtime")).startsWith(today)).count());
        counts.put("calloperatorNums", a.customers.size());
        counts.put("todayCalls", a.callRecords.stream().filter(m -> String.valueOf(m.get("callTime")).startsWith(today)).count());
        counts.put("sysNotifiNums", a.notifications.stream().filter(m -> "0".equals(m.get("reader"))).count());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bulletinModel", e.bulletins.isEmpty() ? null : e.bulletins.get(0));
        data.put("pageInfoModel", counts);
        return ok(data, "成功");
    }

    private Reply bulletinList(Req req) {
        return page(req.account.enterprise.bulletins, req);
    }

    private Reply latestVersion(Req req) {
        return ok(store.latestApp(), "成功");
    }

    /**
     * The answer holding one page of a list as BaseListBean ({@code list}, {@code total});
     * pageNow/pageSize 0 (or missing) mean the whole list.
     */
    static Reply page(List<?> all, Req req) {
        int now = parse(req.form.get("pageNow"));
        int size = parse(req.form.get("pageSize"));
        List<?> list = all;
        if (now > 0 && size > 0) {
            int from = Math.min((now - 1) * size, all.size());
            list = all.subList(from, Math.min(from + size, all.size()));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("total", all.size());
        return ok(data, "成功");
    }

    private static int parse(String v) {
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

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
        if (Boolean.TRUE.equals(req.account.enterprise.data.get(SETTINGS_LOCKED))) {
            throw fail("400", "企业已锁定坐席设置");
        }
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
        requests.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(ex.getRequestMethod()) && sendFile(ex, path)) {
                return;
            }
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
            Map<String, String> form;
            List<Upload> uploads = new ArrayList<>();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
                form = new LinkedHashMap<>();
                parseMultipart(readAll(ex.getRequestBody()), type.substring(type.indexOf("boundary=") + 9), form, uploads);
            } else {
                send(ex, 415, "text/plain", "form or multipart posts only, got " + type);
                return;
            }
            Reply reply;
            synchronized (store) {
                reply = answer(route, form, uploads);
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

    /** A GET below a {@link #files} prefix; false when no prefix matches. */
    private boolean sendFile(HttpExchange ex, String path) throws IOException {
        for (Map.Entry<String, FileHandler> e : files.entrySet()) {
            if (path.startsWith(e.getKey())) {
                byte[] bytes;
                try {
                    synchronized (store) {
                        bytes = e.getValue().get(path.substring(e.getKey().length()));
                    }
                } catch (Fail f) {
                    send(ex, Integer.parseInt(f.code), "text/plain", f.getMessage());
                    return true;
                }
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(bytes);
                }
                return true;
            }
        }
        return false;
    }

    private Reply answer(Route route, Map<String, String> form, List<Upload> uploads) {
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
            return route.handler.handle(new Req(form, account, uploads));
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

    /**
     * A multipart/form-data body: parts without a file name are fields (UTF-8), the others files.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form,
                                       List<Upload> uploads) {
        // ISO-8859-1 maps each byte to one char, so the file bytes survive the split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) {
                uploads.add(new Upload(name.group(1), bytes));
            } else {
                form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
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
