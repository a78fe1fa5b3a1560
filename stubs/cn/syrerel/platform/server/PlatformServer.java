/*
 * Stand-in for the platform's account/payment server (not rebuilt): a small in-memory HTTP server
 * (JDK com.sun.net.httpserver) on a free loopback port. Every reply is computed from the request
 * and the state kept here (users, sessions, SMS codes, orders, avatars); nothing is persisted.
 * Reply shape: {"code":1|0,"msg":...,"sign":...,"data":...}; avatar upload answers its own shape.
 */
package cn.syrerel.platform.server;

import cn.syrerel.platform.util.EvpUtil;

import com.symelor.UnitedPlatform.UnifieCryptoTool;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final String UUCUN_PATH = "/mobilepay/uucun/submitpackageid";
    private static final Pattern PART_NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{5,20}$");

    // third-party login endpoint -> the request field naming the channel user
    private static final Map<Integer, String> SDK_LOGIN_KEY = new HashMap<Integer, String>();
    // order submit endpoints (0 stands for the literal uucun address)
    private static final int[] ORDERS = { 0, 200, 210, 220, 230, 301, 311, 331, 341, 351, 361, 371,
            381, 391, 401, 411, 421, 431, 2001, 2010, 2031, 2041, 2051, 2061, 2071, 2081, 2091, 2101,
            2111, 2121, 2131, 2151, 2161 };
    // endpoints whose requests must carry a valid sign (besides the third-party logins)
    private static final int[] SIGNED = { 5, 6, 7, 8, 9, 12, 13, 14, 15, 16, 17, 19, 26 };

    static {
        String[] logins = { "211:uid", "231:teg_code", "300:sid", "310:sid", "330:huawei_playerId",
                "340:token", "350:uid", "360:token", "370:uid", "380:token", "390:token", "400:uid",
                "410:code", "420:token", "430:uid", "1000:openid", "2000:SDK1_userId", "2050:uid",
                "2060:openid", "2070:SDK1_userId", "2080:openid", "2090:uid", "2100:open_id",
                "2110:uid", "2120:openid", "2130:openid", "2150:sessionid", "2160:uid" };
        for (String s : logins) {
            int i = s.indexOf(':');
            SDK_LOGIN_KEY.put(Integer.valueOf(s.substring(0, i)), s.substring(i + 1));
        }
    }

    // one account
    static class User {
        int id;
        String name;
        String nick;
        String password;
        String tel;
        String channel;
        String avatar = "";
        boolean guest;

        JSONObject toJson(boolean full) throws JSONException {
            JSONObject o = new JSONObject();
            o.put("UserID", id);
            o.put("UserName", name);
            o.put("NickName", nick);
            o.put("Avatar", avatar);
            if (full) {
                o.put("IsBindMobile", tel != null);
                o.put("Tel", tel == null ? "" : tel);
                o.put("Status", guest ? 1 : 0);
                o.put("Channel", channel == null ? "" : channel);
            }
            return o;
        }
    }

    // one issued order
    static class Order {
        String id;
        String fee;
        String packageId;
        boolean notified;
    }

    // one form request: raw body and its decoded parameters in order
    static class Req {
        final String path;
        final String body;
        final Map<String, String> first = new LinkedHashMap<String, String>();

        Req(String path, String body) throws IOException {
            this.path = path;
            this.body = body == null ? "" : body;
            for (String pair : this.body.split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int i = pair.indexOf('=');
                String n = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                if (!first.containsKey(n)) {
                    first.put(n, v);
                }
            }
        }

        String get(String name) {
            return first.get(name);
        }

        boolean has(String name) {
            String v = first.get(name);
            return v != null && v.length() > 0;
        }
    }

    private final String appKey;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;
    private int port;
    private volatile long delayMillis;
    private int nextUserId = 100001;
    private int orderSeq;

    private final Map<Integer, User> users = new HashMap<Integer, User>();
    private final Map<String, User> byName = new HashMap<String, User>();
    private final Map<String, User> sessions = new HashMap<String, User>();
    private final Map<String, LinkedList<Integer>> byUuid = new HashMap<String, LinkedList<Integer>>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    private final Map<Integer, String> bindPhones = new HashMap<Integer, String>();
    private final Set<String> activationCodes = new HashSet<String>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final Map<Integer, byte[]> avatars = new HashMap<Integer, byte[]>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Map<String, String>> lastParams =
            Collections.synchronizedMap(new HashMap<String, Map<String, String>>());

    // plain defaults
    private final Map<String, String> onlineConfig = new LinkedHashMap<String, String>();
    private final Map<String, String> resVersions = new LinkedHashMap<String, String>();
    private final JSONArray serverList;
    private final JSONArray sandboxList;
    private final JSONArray messages;
    private final JSONArray recommends;
    private final String appVersion = "1.0.1";
    private final String appUrl = "http://service.example/download/app.apk";

    public PlatformServer(String appKey) {
        this.appKey = appKey;
        onlineConfig.put("pay", "on");
        onlineConfig.put("guest_login", "on");
        onlineConfig.put("notice", "off");
        onlineConfig.put("service_tel", "400-000-0000");
        resVersions.put("script", "3");
        resVersions.put("res", "2");
        try {
            serverList = new JSONArray("["
                    + "{\"id\":1,\"name\":\"S1\",\"host\":\"127.0.0.1\",\"port\":7001,\"state\":1},"
                    + "{\"id\":2,\"name\":\"S2\",\"host\":\"127.0.0.1\",\"port\":7002,\"state\":0}]");
            sandboxList = new JSONArray("["
                    + "{\"id\":900,\"name\":\"Sandbox\",\"host\":\"127.0.0.1\",\"port\":7900,\"state\":1}]");
            messages = new JSONArray("["
                    + "{\"id\":1,\"type\":1,\"title\":\"Welcome\",\"content\":\"Welcome to the game\"},"
                    + "{\"id\":2,\"type\":2,\"title\":\"Maintenance\",\"content\":\"Restart at 4:00\"}]");
            recommends = new JSONArray("["
                    + "{\"appid\":\"1001\",\"name\":\"Fish\",\"url\":\"http://service.example/app/1001\"},"
                    + "{\"appid\":\"1002\",\"name\":\"Cards\",\"url\":\"http://service.example/app/1002\"},"
                    + "{\"appid\":\"1003\",\"name\":\"Mahjong\",\"url\":\"http://service.example/app/1003\"}]");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- lifecycle ----

    public int start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        executor = Executors.newFixedThreadPool(6, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "platform-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    // the JVM's proxy settings carry http://service.example/... here
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    // ---- test hooks ----

    public synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized void addActivationCode(String code) {
        activationCodes.add(code);
    }

    public synchronized void putOnlineConfig(String name, String value) {
        onlineConfig.put(name, value);
    }

    public synchronized void putAvatar(int userId, byte[] bytes) {
        avatars.put(Integer.valueOf(userId), bytes);
    }

    // ends every session (later session requests fail)
    public synchronized void expireSessions() {
        sessions.clear();
    }

    public void setDelayMillis(long millis) {
        delayMillis = millis;
    }

    // path of each request, in order
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<String>(requestLog);
        }
    }

    // decoded parameters (first value of each name) of the last request to that path, or null
    public Map<String, String> lastParams(String path) {
        Map<String, String> m = lastParams.get(path);
        return m == null ? null : new LinkedHashMap<String, String>(m);
    }

    // ---- transport ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            requestLog.add(path);
            if (delayMillis > 0) {
                Thread.sleep(delayMillis);
            }
            if (path.startsWith("/avatar/")) {
                byte[] bytes = avatarBytes(path);
                send(ex, bytes == null ? 404 : 200, bytes == null ? "not found".getBytes(UTF8) : bytes,
                        bytes == null ? "text/plain" : "image/jpeg");
                return;
            }
            JSONObject reply;
            if ("/api/1".equals(path)) {
                reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), raw);
            } else {
                String body = new String(raw, UTF8);
                if (body.length() == 0 && ex.getRequestURI().getRawQuery() != null) {
                    body = ex.getRequestURI().getRawQuery();
                }
                Req req = new Req(path, body);
                lastParams.put(path, req.first);
                reply = dispatch(req);
            }
            if (reply == null) {
                send(ex, 404, "not found".getBytes(UTF8), "text/plain");
            } else {
                send(ex, 200, reply.toString().getBytes(UTF8), "application/json; charset=UTF-8");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e).getBytes(UTF8), "text/plain");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    // ---- request rules ----

    private synchronized JSONObject dispatch(Req r) throws Exception {
        int id;
        if (UUCUN_PATH.equals(r.path)) {
            id = 0;
        } else if (r.path.startsWith("/api/")) {
            try {
                id = Integer.parseInt(r.path.substring(5));
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
        boolean sdkLogin = SDK_LOGIN_KEY.containsKey(Integer.valueOf(id));
        boolean mustSign = sdkLogin || in(id, SIGNED);
        if ((mustSign || r.get("sign") != null) && !signOk(r.body)) {
            return fail("sign error", "SIGN_ERROR");
        }
        switch (id) {
            case 3:
                return ok(new JSONObject().put("ts", System.currentTimeMillis() / 1000));
            case 5:
            case 7:
                return accountLogin(r);
            case 6:
                return guestLogin(r);
            case 9:
                return phoneReg(r);
            case 8:
            case 12:
            case 15:
                return issueCode(r, id);
            case 13:
                return bindPhone(r);
            case 14:
                return changePassword(r);
            case 16:
                return findPassword(r);
            case 17:
                return EMAIL.matcher(str(r.get("email"))).matches() ? ok(null)
                        : fail("invalid email address", "EMAIL_ERROR");
            case 26:
                return activation(r);
            case 19:
                return accountList(r);
            case 4:
                return ok("1".equals(r.get("sandbox")) ? sandboxList : serverList);
            case 20: {
                // msgtype "0" or none: every message
                String type = str(r.get("msgtype"));
                return ok(pick(messages, "type", type.length() == 0 || "0".equals(type) ? null : type, true));
            }
            case 21:
                return ok(new JSONObject(onlineConfig));
            case 22:
                return ok(pick(recommends, "appid", str(r.get("appid")), false));
            case 23:
                return appVersion(r);
            case 24:
                return resVersion(r);
            case 312:
            case 332:
            case 2082:
            case 2122:
                return paySign(r, id);
            case 2011:
            case 2102:
                return notifyOrder(r);
            default:
                break;
        }
        if (sdkLogin) {
            return sdkLogin(r, id);
        }
        if (in(id, ORDERS)) {
            return order(r, id);
        }
        return null;
    }

    // md5(body before "&sign=" + appKey) must equal the sent sign
    private boolean signOk(String body) {
        String base;
        String sign;
        int i = body.lastIndexOf("&sign=");
        if (i >= 0) {
            base = body.substring(0, i);
            sign = body.substring(i + 6);
        } else if (body.startsWith("sign=")) {
            base = "";
            sign = body.substring(5);
        } else {
            return false;
        }
        return md5((base + appKey).getBytes(UTF8)).equalsIgnoreCase(sign);
    }

    private User session(Req r) {
        String sid = r.get("sessionid");
        return sid == null ? null : sessions.get(sid);
    }

    private JSONObject noSession() throws JSONException {
        return fail("session invalid, please log in", "SESSION_INVALID");
    }

    private User newUser(String name, String password, String channel) {
        User u = new User();
        u.id = nextUserId++;
        u.name = name;
        u.nick = u.name;
        u.password = password;
        u.channel = channel;
        users.put(Integer.valueOf(u.id), u);
        byName.put(u.name, u);
        return u;
    }

    // a new session for the user; the uuid remembers it for the account list
    private JSONObject loginReply(User u, Req r) throws JSONException {
        String sid = token(16);
        sessions.put(sid, u);
        String uuid = r.get("uuid");
        if (uuid != null) {
            LinkedList<Integer> list = byUuid.get(uuid);
            if (list == null) {
                list = new LinkedList<Integer>();
                byUuid.put(uuid, list);
            }
            list.remove(Integer.valueOf(u.id));
            list.addFirst(Integer.valueOf(u.id));
        }
        JSONObject user = u.toJson(true);
        user.put("AppID", toInt(r.get("appid")));
        user.put("ServerID", toInt(r.get("serverid")));
        if (u.guest && u.password != null) {
            // the device keeps the guest password, encrypted
            user.put("Password", EvpUtil.encrypt(2, u.password));
        }
        return ok(new JSONObject().put("sessionID", sid).put("user", user));
    }

    private JSONObject accountLogin(Req r) throws JSONException {
        String name = r.get("username");
        String pwd = r.get("password");
        if (!r.has("username") || !r.has("password")) {
            return fail("user name and password are required", "PARAM_ERROR");
        }
        User u = byName.get(name);
        if (u == null) {
            u = newUser(name, pwd, r.get("source"));
        } else if (!pwd.equals(u.password)) {
            return fail("wrong user name or password", "PASSWORD_ERROR");
        }
        return loginReply(u, r);
    }

    private JSONObject guestLogin(Req r) throws JSONException {
        String pwd = r.get("password");
        if (pwd == null) {
            User u = newUser("guest" + nextUserId, token(4), r.get("source"));
            u.guest = true;
            return loginReply(u, r);
        }
        for (User u : users.values()) {
            if (u.guest && pwd.equals(u.password)) {
                return loginReply(u, r);
            }
        }
        return fail("unknown guest", "GUEST_NOT_FOUND");
    }

    private JSONObject phoneReg(Req r) throws JSONException {
        String phone = str(r.get("username"));
        if (!r.has("password")) {
            return fail("password is required", "PARAM_ERROR");
        }
        if (byName.containsKey(phone)) {
            return fail("phone already registered", "USER_EXISTS");
        }
        if (!takeCode("reg:" + phone, r.get("code"))) {
            return fail("wrong verification code", "CODE_ERROR");
        }
        User u = newUser(phone, r.get("password"), r.get("source"));
        u.tel = phone;
        return loginReply(u, r);
    }

    // 8 registration, 12 bind (needs a session), 15 find password: a 6-digit code per phone
    private JSONObject issueCode(Req r, int id) throws JSONException {
        String phone = str(r.get("phone"));
        if (!PHONE.matcher(phone).matches()) {
            return fail("invalid phone number", "PHONE_ERROR");
        }
        String key;
        if (id == 12) {
            User u = session(r);
            if (u == null) {
                return noSession();
            }
            bindPhones.put(Integer.valueOf(u.id), phone);
            key = "bind:" + u.id;
        } else {
            key = (id == 8 ? "reg:" : "find:") + phone;
        }
        String code = String.format("%06d", Integer.valueOf(random.nextInt(1000000)));
        codes.put(key, code);
        lastCodes.put(phone, code);
        return ok(null);
    }

    // the code issued under the key matches; it is used up
    private boolean takeCode(String key, String code) {
        String issued = codes.get(key);
        if (issued == null || !issued.equals(code)) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private JSONObject bindPhone(Req r) throws JSONException {
        User u = session(r);
        if (u == null) {
            return noSession();
        }
        if (!takeCode("bind:" + u.id, r.get("code"))) {
            return fail("wrong verification code", "CODE_ERROR");
        }
        u.tel = bindPhones.remove(Integer.valueOf(u.id));
        if (r.has("password")) {
            u.password = r.get("password");
        }
        return ok(null);
    }

    private JSONObject changePassword(Req r) throws JSONException {
        User u = session(r);
        if (u == null) {
            return noSession();
        }
        String old = r.get("oldpwd") == null ? null : EvpUtil.decrypt(1, r.get("oldpwd"));
        if (old == null || !old.equals(u.password)) {
            return fail("old password is wrong", "PASSWORD_ERROR");
        }
        if (!r.has("newpwd")) {
            return fail("new password is required", "PARAM_ERROR");
        }
        u.password = r.get("newpwd");
        return ok(null);
    }

    private JSONObject findPassword(Req r) throws JSONException {
        String phone = str(r.get("phone"));
        if (!r.has("password")) {
            return fail("password is required", "PARAM_ERROR");
        }
        for (User u : users.values()) {
            if (phone.equals(u.tel)) {
                if (!takeCode("find:" + phone, r.get("code"))) {
                    return fail("wrong verification code", "CODE_ERROR");
                }
                u.password = r.get("password");
                return ok(null);
            }
        }
        return fail("no account with this phone", "USER_NOT_FOUND");
    }

    private JSONObject activation(Req r) throws JSONException {
        if (session(r) == null) {
            return noSession();
        }
        if (!activationCodes.remove(str(r.get("code")))) {
            return fail("invalid or used activation code", "ACTIVATION_ERROR");
        }
        return ok(null);
    }

    // the users logged in from this uuid, up to 5, latest first
    private JSONObject accountList(Req r) throws JSONException {
        JSONArray arr = new JSONArray();
        LinkedList<Integer> list = byUuid.get(str(r.get("uuid")));
        if (list != null) {
            for (Integer uid : list) {
                if (arr.length() == 5) {
                    break;
                }
                arr.put(users.get(uid).toJson(false));
            }
        }
        return ok(arr);
    }

    // the entries whose field equals (same) or differs from (!same) the value; null value: all
    private static JSONArray pick(JSONArray list, String field, String value, boolean same)
            throws JSONException {
        JSONArray arr = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (value == null || o.optString(field).equals(value) == same) {
                arr.put(o);
            }
        }
        return arr;
    }

    private JSONObject appVersion(Req r) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("version", appVersion);
        o.put("url", appUrl);
        o.put("update", compareVersion(appVersion, str(r.get("ver"))) > 0 ? 1 : 0);
        return ok(o);
    }

    // the sent entries whose version is older than the one held here, with the newer version
    private JSONObject resVersion(Req r) throws JSONException {
        JSONObject sent;
        try {
            sent = new JSONObject(str(r.get("data")));
        } catch (JSONException e) {
            return fail("bad resource version data", "PARAM_ERROR");
        }
        JSONObject newer = new JSONObject();
        Iterator<String> it = sent.keys();
        while (it.hasNext()) {
            String name = it.next();
            String held = resVersions.get(name);
            if (held != null && compareVersion(held, sent.optString(name)) > 0) {
                newer.put(name, held);
            }
        }
        return ok(newer);
    }

    // find or make the user keyed by endpoint + channel user field
    private JSONObject sdkLogin(Req r, int id) throws JSONException {
        String field = SDK_LOGIN_KEY.get(Integer.valueOf(id));
        if (!r.has(field)) {
            return fail("missing " + field, "PARAM_ERROR");
        }
        String name = "sdk" + id + "_" + r.get(field);
        User u = byName.get(name);
        if (u == null) {
            u = newUser(name, null, r.get("source"));
            u.nick = r.get(field);
        }
        return loginReply(u, r);
    }

    private JSONObject order(Req r, int id) throws JSONException {
        User u = session(r);
        if (u == null) {
            return noSession();
        }
        String fee = r.get("fee");
        if (fee != null) {
            double value;
            try {
                value = Double.parseDouble(fee);
            } catch (NumberFormatException e) {
                value = 0;
            }
            if (!(value > 0)) {
                return fail("invalid fee", "FEE_ERROR");
            }
        }
        Order o = new Order();
        o.id = String.format("%d%04d", Long.valueOf(System.currentTimeMillis() / 1000),
                Integer.valueOf(++orderSeq % 10000));
        o.fee = fee;
        o.packageId = r.get("packageid");
        orders.put(o.id, o);
        return ok(new JSONObject().put("OrderID", o.id));
    }

    // sign = md5 of the sent fields (decoded "name=value" joined by "&", sessionid left out) + appKey
    private JSONObject paySign(Req r, int id) throws JSONException {
        String[] need = id == 312 ? new String[] { "cpOrderId", "amount" }
                : id == 2122 ? new String[] { "openid", "payitem" } : new String[] { "requestId", "amount" };
        for (String f : need) {
            if (!r.has(f)) {
                return fail("missing " + f, "PARAM_ERROR");
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : r.first.entrySet()) {
            if (!"sessionid".equals(e.getKey())) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return ok(new JSONObject().put("sign", md5((sb + appKey).getBytes(UTF8))));
    }

    // purchasedata names an issued order: its id, or JSON carrying it
    private JSONObject notifyOrder(Req r) throws JSONException {
        if (session(r) == null) {
            return noSession();
        }
        String data = str(r.get("purchasedata")).trim();
        Order o = orders.get(data);
        if (o == null && data.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(data);
                String[] keys = { "OrderID", "orderId", "developerPayload" };
                for (String k : keys) {
                    if (o == null) {
                        o = orders.get(json.optString(k));
                    }
                }
            } catch (JSONException e) {
                o = null;
            }
        }
        if (o == null) {
            return fail("unknown order", "ORDER_NOT_FOUND");
        }
        if (o.notified) {
            return fail("order already notified", "GOOGLE_NOTIFY_ALREADY_SUCCESS");
        }
        o.notified = true;
        JSONObject d = new JSONObject().put("OrderID", o.id);
        d.put("fee", o.fee);
        d.put("packageid", o.packageId);
        return ok(d);
    }

    // ---- avatars ----

    // multipart: text part sessionid, file part avatarpic
    private synchronized JSONObject upload(String contentType, byte[] raw) throws JSONException {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b >= 0) {
            String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
            String s = new String(raw, LATIN1);
            String delim = "--" + boundary;
            int pos = s.indexOf(delim);
            while (pos >= 0) {
                int start = pos + delim.length();
                int next = s.indexOf("\r\n" + delim, start);
                if (s.startsWith("--", start) || next < 0) {
                    break;
                }
                String part = s.substring(start + 2, next);
                int h = part.indexOf("\r\n\r\n");
                Matcher m = PART_NAME.matcher(h < 0 ? "" : part.substring(0, h));
                if (m.find()) {
                    parts.put(m.group(1), part.substring(h + 4).getBytes(LATIN1));
                }
                pos = next + 2;
            }
        }
        byte[] sid = parts.get("sessionid");
        Map<String, String> seen = new LinkedHashMap<String, String>();
        seen.put("sessionid", sid == null ? null : new String(sid, UTF8));
        lastParams.put("/api/1", seen);
        User u = sid == null ? null : sessions.get(new String(sid, UTF8).trim());
        if (u == null) {
            return new JSONObject().put("code", "1001");
        }
        byte[] file = parts.get("avatarpic");
        if (file == null || file.length == 0) {
            return new JSONObject().put("code", "1002");
        }
        avatars.put(Integer.valueOf(u.id), file);
        u.avatar = md5(file);
        return new JSONObject().put("code", "1000").put("userid", String.valueOf(u.id))
                .put("avatar_md5", u.avatar);
    }

    // "/avatar/000/000/123/45_avatar_large" -> uid 12345
    private synchronized byte[] avatarBytes(String path) {
        String s = path.substring("/avatar/".length()).replace("/", "");
        if (s.endsWith("_avatar_large")) {
            s = s.substring(0, s.length() - "_avatar_large".length());
        }
        try {
            return avatars.get(Integer.valueOf(Integer.parseInt(s)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- small helpers ----

    private static JSONObject ok(Object data) throws JSONException {
        JSONObject o = new JSONObject().put("code", 1).put("msg", "ok");
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    private static JSONObject fail(String msg, String sign) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", msg).put("sign", sign);
    }

    private static boolean in(int id, int[] ids) {
        for (int x : ids) {
            if (x == id) {
                return true;
            }
        }
        return false;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // dotted numbers compared part by part; anything else as text
    static int compareVersion(String a, String b) {
        String[] x = str(a).split("\\.");
        String[] y = str(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        return UnifieCryptoTool.toHex(b).toLowerCase();
    }
}
