/*
 * Every request passes through handle, which parses the query, any JSON-object body and the token
 * header. Then, holding the server's monitor, it maps the token to a user id and routes the
 * request: /api/ paths go to api and come back in an {errCode, errMsg, data} envelope with "0" for
 * success, while stored avatars, the APK and the pages named in the data file are sent directly.
 * All mutable state is read and changed only under that monitor, which addUser, analytics and
 * lastCode also take, so tests may call them while the app is connected. Nothing is written to
 * disk: stopping the server drops every account, token and record.
 */
package com.melrirex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend stand-in (stubs/server): the app's server as one small in-memory HTTP server on this
 * machine (JDK com.sun.net.httpserver + Gson). It serves every path of the app's Retrofit
 * service (network.ApiService, api.KtApiService) and the web pages the app opens. Accounts,
 * verification codes (printed to the log, the way a user reads the SMS or mail), tokens, faces,
 * devices, favourites, health checks, massage times, feedback and analytics records live in
 * memory; fixed data (countries, chair models, program catalogue, pages, the latest app version)
 * comes from stubs/server/data/backend-data.json. The update's APK is the file named by the
 * system property backend.apk, when set. Start it with {@link #start(int)} (0 = a free port) or
 * {@link #main(String[])}.
 */
public class BackendServer {
    public static final int DEFAULT_PORT = 18628;
    private static final long CODE_TTL_MS = 5 * 60 * 1000L;
    private static final int FACE_LIMIT = 5;

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer http;
    private final Random random = new Random();

    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** account -> {code, issue time} */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<Integer, List<String>> faces = new HashMap<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final Map<Integer, List<JsonObject>> collects = new HashMap<>();
    private final List<JsonObject> massageTimes = new ArrayList<>();
    private final List<JsonObject> checks = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> analytics = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUserId = 1;
    private int nextDeviceId = 1;

    private BackendServer(int port) throws IOException {
        data = loadData();
        // Bound to the loopback address only, so nothing outside this machine reaches it; backlog
        // 0 leaves the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 at the given port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        log("listening on " + server.getBaseUrl());
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Creates an account directly (as a finished registration would) and returns the login data
     * {token, user}.
     */
    public synchronized JsonObject addUser(String account, String password) {
        JsonObject user = newUser(account, password);
        return loginData(user);
    }

    /** The last verification code issued to an account, or null. */
    /** The usage records received so far, oldest first: {kind: "events/<name>" or "data/<name>", body}. */
    public synchronized List<JsonObject> analytics() {
        return new ArrayList<>(analytics);
    }

    public synchronized String lastCode(String account) {
        String[] code = codes.get(account);
        return code == null ? null : code[0];
    }

    private static void log(String msg) {
        System.out.println("[backend] " + msg);
    }

    private static JsonObject loadData() throws IOException {
        // A backend-data.json at the classpath root wins; failing that, the file named by the
        // system property backend.data is used, else the default path relative to the working
        // directory.
        InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json");
        if (in == null) {
            File file = new File(System.getProperty("backend.data", "stubs/server/data/backend-data.json"));
            in = Files.newInputStream(file.toPath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------ dispatch

    private static final class Request {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw;
        Integer userId;
        String token;
        String host;
        String contentType;
    }

    private static final class Failure extends Exception {
        final String code;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request r = new Request();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        r.query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                                URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                    }
                }
            }
            r.raw = readAll(ex.getRequestBody());
            // Only a JSON object replaces the empty body; other JSON is ignored, and malformed
            // JSON throws a runtime exception that ends as a 500.
            if (r.raw.length > 0 && r.contentType != null && r.contentType.contains("json")) {
                JsonElement body = new JsonParser().parse(new String(r.raw, StandardCharsets.UTF_8));
                if (body.isJsonObject()) {
                    r.body = body.getAsJsonObject();
                }
            }
            r.token = ex.getRequestHeaders().getFirst("token");
            byte[] out;
            String type = "application/json; charset=utf-8";
            synchronized (this) {
                r.userId = r.token == null ? null : tokens.get(r.token);
                if (r.path.startsWith("/api/")) {
                    JsonElement result;
                    try {
                        result = api(r);
                    } catch (Failure f) {
                        result = envelope(f.code, f.getMessage(), JsonNull.INSTANCE);
                    }
                    if (result == null) {
                        send(ex, 404, type, "{}".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    out = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
                } else if (r.path.startsWith("/files/") && files.containsKey(r.path.substring(7))) {
                    out = files.get(r.path.substring(7));
                    type = "image/jpeg";
                } else if (r.path.equals("/download/app.apk") && System.getProperty("backend.apk") != null) {
                    out = Files.readAllBytes(new File(System.getProperty("backend.apk")).toPath());
                    type = "application/vnd.android.package-archive";
                } else if (data.getAsJsonObject("pages").has(r.path)) {
                    out = page(data.getAsJsonObject("pages").get(r.path).getAsString(), rawQuery);
                    type = "text/html; charset=utf-8";
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(ex, 200, type, out);
        } catch (RuntimeException e) {
            log("error: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] page(String title, String query) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + (query == null ? "" : query.replace("<", "&lt;")) + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private JsonElement api(Request r) throws Failure {
        String route = r.method + " " + r.path;
        Matcher m;
        switch (route) {
            case "GET /api/uac/v1/user/exists":
                return accountOf(r.query.get("account")) == null ? ok("") : fail("2403", "already registered");
            case "POST /api/uac/v1/codes":
                return issueCode(r.query.get("account"), intOf(r.query.get("dataType")), intOf(r.query.get("type")));
            case "POST /api/uac/v1/codes/check":
                // A phone number registers without an SMS: the app asks for none for that purpose
                // (type "2", SMS) and fills in a code of its own.
                if (!"2".equals(str(r.body, "type")) || intOf(str(r.body, "codeType")) != 1
                        || codes.containsKey(str(r.body, "mobile"))) {
                    checkCode(str(r.body, "mobile"), str(r.body, "code"), intOf(str(r.body, "codeType")) == 2);
                }
                return ok("");
            case "POST /api/uac/v1/user/login":
                return login(r.body);
            case "POST /api/uac/v1/user/third":
                return bindThird(r.body);
            case "POST /api/uac/v1/user/register":
                return register(r.body);
            case "POST /api/uac/v1/user/password":
                return resetPassword(r.body);
            case "POST /api/uac/v1/user/avatar":
                return uploadAvatar(r);
            case "POST /api/uac/v1/user/faces":
                return addFace(me(r), str(r.body, "image"));
            case "DELETE /api/uac/v1/user/faces/all":
                faces.remove(me(r));
                return ok("");
            case "POST /api/uac/v1/user/logout":
                me(r);
                tokens.remove(r.token);
                return ok("");
            case "POST /api/uac/v1/user/account/check":
                return checkAccount(r.body);
            case "GET /api/uac/v1/countries":
                return ok(data.get("countries"));
            case "GET /api/dms/v1/devices":
                return listDevices(me(r));
            case "GET /api/dms/v1/device-types":
                return ok(deviceType(r.query.get("sn")));
            case "POST /api/dms/v1/devices":
                return bindDevice(me(r), r.body);
            case "POST /api/dms/v1/devices/update-check":
                JsonObject check = new JsonObject();
                check.addProperty("isupgrade", 0);
                return ok(check);
            case "GET /api/pms/v1/programs":
                return ok(catalogue(r.query.get("typeCode")));
            case "GET /api/pms/v1/collects":
                return listCollects(me(r), r.query);
            case "GET /api/pms/v1/collects/check":
                JsonObject is = new JsonObject();
                is.addProperty("result", findCollect(me(r), r.query.get("typeCode"),
                        r.query.get("programId"), r.query.get("command")) != null);
                return ok(is);
            case "POST /api/pms/v1/collects":
                return collect(me(r), r.body);
            case "DELETE /api/pms/v1/collects":
                return deleteCollect(me(r), r.body);
            case "GET /api/pms/v1/intelligent":
                return recommend(me(r), r.query.get("typeCode"));
            case "POST /api/pms/v1/intelligent":
                return exclusiveProgram(r.body);
            case "GET /api/hms/v1/health":
                return healthData(me(r), r.query.get("typeCode"));
            case "GET /api/hms/v1/heart-rate":
                return heartRate(me(r));
            case "POST /api/hms/v1/checks":
                return putCheck(me(r), r.body);
            case "POST /api/hms/v1/massage-times":
                return commitMassageTime(r.body);
            case "GET /api/hms/v1/massage-times":
                return massageStatistics(r.query);
            case "POST /api/sys/v1/app/update":
                return appUpdate(r);
            case "POST /api/sys/v1/feedback":
                return addFeedback(me(r), r.body);
            default:
                break;
        }
        // Paths carrying an id are tried by regex only once no fixed route matched. The id may be
        // the internal id or the public userId, so user 3 answers to both /user/3 and /user/10003.
        if ((m = match("(GET|PUT) /api/uac/v1/user/(\\d+)", route)) != null) {
            JsonObject user = userByAnyId(intOf(m.group(2)));
            if ("GET".equals(m.group(1))) {
                return ok(profile(user));
            }
            return editProfile(user, r.body);
        }
        if ((m = match("GET /api/uac/v1/user/(\\d+)/faces", route)) != null) {
            JsonObject info = new JsonObject();
            List<String> list = faces.get(userByAnyId(intOf(m.group(1))).get("id").getAsInt());
            info.addProperty("hasFace", list != null && !list.isEmpty());
            return ok(info);
        }
        if ((m = match("(PUT|DELETE) /api/dms/v1/devices/(\\d+)(/\\w+)?", route)) != null) {
            return editDevice(me(r), intOf(m.group(2)), r.method, m.group(3), r.body);
        }
        if ((m = match("POST /api/sys/v1/(events|data)/(\\w+)", route)) != null) {
            JsonObject record = new JsonObject();
            record.addProperty("kind", m.group(1) + "/" + m.group(2));
            record.add("body", r.body);
            analytics.add(record);
            log("analytics " + m.group(2) + ": " + r.body);
            return r.body;
        }
        return null;
    }

    private static Matcher match(String regex, String route) {
        Matcher m = Pattern.compile(regex).matcher(route);
        return m.matches() ? m : null;
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject envelope(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errMsg", msg);
        o.add("data", data);
        return o;
    }

    private JsonObject ok(Object value) {
        // Other values go through Gson, so ok("") sends data as an empty string and ok(null) sends
        // JSON null.
        return envelope("0", "success", value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
    }

    private static JsonObject fail(String code, String msg) {
        return envelope(code, msg, JsonNull.INSTANCE);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(String s) {
        try {
            // Text is read as a double and truncated, so "3.0" gives 3 and "2.9" gives 2; null or
            // unparsable text gives 0.
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private int me(Request r) throws Failure {
        if (r.userId == null) {
            throw new Failure("E0401", "token invalid");
        }
        return r.userId;
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject accountOf(String account) {
        if (empty(account)) {
            return null;
        }
        for (JsonObject user : users.values()) {
            if (account.equals(str(user, "mobile")) || account.equals(str(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userByAnyId(int id) throws Failure {
        for (JsonObject user : users.values()) {
            if (user.get("id").getAsInt() == id || user.get("userId").getAsInt() == id) {
                return user;
            }
        }
        throw new Failure("2200", "no such user");
    }

    private JsonObject newUser(String account, String password) {
        JsonObject user = new JsonObject();
        int id = nextUserId++;
        user.addProperty("id", id);
        // Each user has an internal id (1, 2, ...) that keys users, tokens, faces, devices,
        // favourites and checks, and a public userId of 10000 plus that id.
        user.addProperty("userId", 10000 + id);
        user.addProperty("userName", account);
        user.addProperty(account.contains("@") ? "email" : "mobile", account);
        user.addProperty("password", password);
        user.addProperty("nickName", account);
        user.addProperty("questionComplete", false);
        user.add("thirdIds", new JsonArray());
        users.put(id, user);
        return user;
    }

    private JsonObject profile(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("thirdIds");
        return copy;
    }

    private JsonObject loginData(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsInt());
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.add("user", profile(user));
        return result;
    }

    private JsonObject issueCode(String account, int purpose, int type) {
        if (empty(account)) {
            return fail("2002", "account missing");
        }
        if (type == 2 && !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("2111", "invalid email");
        }
        if (purpose == 3 && accountOf(account) == null) {
            return fail("E0000", "account not registered");
        }
        // Six digits with leading zeros, e.g. 42 becomes "000042"; a new code for the same account
        // replaces the old one and restarts its five minutes.
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(account, new String[]{code, String.valueOf(System.currentTimeMillis())});
        log("verification code for " + account + " (" + (type == 2 ? "mail" : "SMS") + ", purpose " + purpose + "): " + code);
        return ok("");
    }

    /** Phone codes fail with 2000 (none issued) / 2001 (wrong) / 2003 (expired), mail codes with 2004 / 2006 / 2005. */
    private void checkCode(String account, String code, boolean mail) throws Failure {
        String[] issued = empty(account) ? null : codes.get(account);
        if (issued == null) {
            throw new Failure(mail ? "2004" : "2000", "no code sent");
        }
        if (!issued[0].equals(code)) {
            throw new Failure(mail ? "2006" : "2001", "wrong code");
        }
        // Compared only after the code itself, so a wrong code reports "wrong" even when it has
        // also expired. A checked code is not used up: it stays valid until it is replaced or its
        // five minutes pass, and only a password reset removes it.
        if (System.currentTimeMillis() - Long.parseLong(issued[1]) > CODE_TTL_MS) {
            throw new Failure(mail ? "2005" : "2003", "code expired");
        }
    }

    private JsonObject login(JsonObject body) throws Failure {
        int type = intOf(str(body, "loginType"));
        // loginType 4 signs in by a bound third-party id and 5 by a face picture sent in userName;
        // any other value, a missing one included, means account and password.
        if (type == 4) {
            String thirdId = str(body, "thirdId");
            for (JsonObject user : users.values()) {
                if (!empty(thirdId) && user.getAsJsonArray("thirdIds").contains(new JsonPrimitive(thirdId))) {
                    return ok(loginData(user));
                }
            }
            return fail("2200", "no such user");
        }
        if (type == 5) {
            String image = str(body, "userName");
            if (empty(image)) {
                return fail("2402", "no face found");
            }
            String face = faceKey(image);
            for (Map.Entry<Integer, List<String>> entry : faces.entrySet()) {
                if (entry.getValue().contains(face)) {
                    return ok(loginData(users.get(entry.getKey())));
                }
            }
            return fail("2404", "face not registered");
        }
        JsonObject user = accountOf(str(body, "userName"));
        if (user == null) {
            return fail("2200", "no such user");
        }
        if (!str(user, "password").equals(str(body, "password"))) {
            return fail("2202", "wrong password");
        }
        return ok(loginData(user));
    }

    private JsonObject bindThird(JsonObject body) throws Failure {
        String mobile = str(body, "mobile");
        String account = empty(mobile) ? str(body, "email") : mobile;
        checkCode(account, str(body, "code"), empty(mobile));
        JsonObject user = accountOf(account);
        if (user == null) {
            user = newUser(account, UUID.randomUUID().toString());
            if (!empty(str(body, "nickName"))) {
                user.addProperty("nickName", str(body, "nickName"));
            }
            if (!empty(str(body, "avatar"))) {
                user.addProperty("headerPic", str(body, "avatar"));
            }
        }
        user.getAsJsonArray("thirdIds").add(str(body, "thirdId"));
        return ok(loginData(user));
    }

    private JsonObject register(JsonObject body) throws Failure {
        String email = str(body, "email");
        boolean mail = !empty(email);
        String account = mail ? email : str(body, "mobile");
        if (mail || codes.containsKey(account)) { // phone numbers register without an SMS code (see codes/check)
            checkCode(account, str(body, mail ? "mailCode" : "smsCode"), mail);
        }
        if (accountOf(account) != null) {
            return fail("2017", "account already exists");
        }
        String password = str(body, "password");
        if (empty(password) || !password.equals(str(body, "confirmPwd"))) {
            return fail("2008", "passwords differ");
        }
        JsonObject user = newUser(account, password);
        if (!empty(str(body, "nickname"))) {
            user.addProperty("nickName", str(body, "nickname"));
        }
        user.addProperty("headerPic", str(body, "avatar"));
        return ok(loginData(user));
    }

    private JsonObject resetPassword(JsonObject body) throws Failure {
        String email = str(body, "email");
        boolean mail = !empty(email);
        String account = mail ? email : str(body, "mobile");
        checkCode(account, str(body, mail ? "mailCode" : "smsCode"), mail);
        JsonObject user = accountOf(account);
        if (user == null) {
            return fail("2200", "no such user");
        }
        String password = str(body, "password");
        if (empty(password) || !password.equals(str(body, "confirmPwd"))) {
            return fail("2008", "passwords differ");
        }
        user.addProperty("password", password);
        codes.remove(account);
        int id = user.get("id").getAsInt();
        tokens.values().removeIf(v -> v == id);
        return ok("");
    }

    private JsonObject checkAccount(JsonObject body) {
        JsonObject user = accountOf(str(body, "mobile"));
        if (user == null) {
            return fail("2200", "no such user");
        }
        if (!str(user, "password").equals(str(body, "password"))) {
            return fail("2202", "wrong password");
        }
        JsonObject account = new JsonObject();
        account.add("id", user.get("id"));
        account.addProperty("mobile", str(body, "mobile"));
        return ok(account);
    }

    private JsonObject editProfile(JsonObject user, JsonObject body) {
        for (String key : new String[]{"headerPic", "nickName"}) {
            if (!empty(str(body, key))) {
                user.addProperty(key, str(body, key));
            }
        }
        if (!empty(str(body, "sex"))) {
            user.addProperty("sex", intOf(str(body, "sex")));
        }
        if (!empty(str(body, "birthday"))) {
            try {
                user.addProperty("birthday", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(str(body, "birthday")).getTime());
            } catch (ParseException e) {
                return fail("2300", "birthday must be yyyy-MM-dd");
            }
        }
        for (String key : new String[]{"height", "weight", "tolerance"}) {
            // A number or numeric string above zero replaces the stored value, while zero or less
            // leaves it unchanged; a non-numeric value, null included, throws and ends as a 500.
            if (body.has(key) && body.get(key).getAsDouble() > 0) {
                user.add(key, body.get(key));
            }
        }
        user.addProperty("questionComplete", user.has("sex") && user.has("birthday") && user.has("height")
                && user.has("weight") && user.has("tolerance"));
        return ok("");
    }

    private JsonObject uploadAvatar(Request r) {
        byte[] file = multipartFile(r.raw, r.contentType);
        if (file == null || file.length == 0) {
            return fail("2301", "no file");
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
        files.put(name, file);
        JsonObject avatar = new JsonObject();
        avatar.addProperty("fileUrl", "http://" + (r.host == null ? "127.0.0.1:" + getPort() : r.host) + "/files/" + name);
        return ok(avatar);
    }

    /** The content of the first part of a multipart/form-data body. */
    private static byte[] multipartFile(byte[] raw, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        int start = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (start < 0) {
            return null;
        }
        start += 4;
        int end = indexOf(raw, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
        if (end < 0) {
            return null;
        }
        byte[] out = new byte[end - start];
        System.arraycopy(raw, start, out, 0, out.length);
        return out;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A face is matched by its picture: the same image signs in the same user. */
    private static String faceKey(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            // The key is a name-based UUID of the decoded bytes, so only the very same picture
            // maps to the same key, and a new photo of the same face gives another. The MIME
            // decoder skips characters outside the Base64 alphabet instead of rejecting them; a
            // decoding error, or text that decodes to no bytes, gives null.
            return bytes.length == 0 ? null : UUID.nameUUIDFromBytes(bytes).toString();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private JsonObject addFace(int userId, String image) {
        String face = empty(image) ? null : faceKey(image);
        if (face == null) {
            return fail("2401", "no face found");
        }
        List<String> own = faces.computeIfAbsent(userId, k -> new ArrayList<>());
        if (own.contains(face)) {
            return fail("E3102", "face already registered");
        }
        for (Map.Entry<Integer, List<String>> entry : faces.entrySet()) {
            if (entry.getKey() != userId && entry.getValue().contains(face)) {
                return fail("2405", "face belongs to another user");
            }
        }
        // The limit is checked after the duplicate tests, so with five faces stored a new one
        // fails with 2406, but one of the five sent again fails with E3102.
        if (own.size() >= FACE_LIMIT) {
            return fail("2406", "face limit reached");
        }
        own.add(face);
        return ok("");
    }

    // ------------------------------------------------------------------ devices

    private JsonObject deviceType(String sn) {
        if (empty(sn)) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("deviceTypes")) {
            JsonObject type = e.getAsJsonObject();
            if (sn.startsWith(str(type, "snPrefix"))) {
                JsonObject result = type.deepCopy();
                result.remove("snPrefix");
                result.addProperty("imgUrl", "");
                return result;
            }
        }
        return null;
    }

    private JsonObject listDevices(int userId) {
        JsonArray list = new JsonArray();
        for (JsonObject device : devices) {
            if (device.get("userId").getAsInt() == userId) {
                JsonObject copy = device.deepCopy();
                copy.remove("userId");
                list.add(copy);
            }
        }
        return ok(list);
    }

    private JsonObject bindDevice(int userId, JsonObject body) {
        String sn = str(body, "sn");
        JsonObject type = deviceType(sn);
        if (type == null || !str(type, "code").equals(str(body, "typeCode"))) {
            return fail("2501", "unknown serial number");
        }
        for (JsonObject device : devices) {
            if (sn.equals(str(device, "sn"))) {
                return fail("2500", "设备已存在");
            }
        }
        JsonObject device = new JsonObject();
        device.addProperty("id", nextDeviceId++);
        device.addProperty("userId", userId);
        device.addProperty("name", empty(str(body, "name")) ? str(type, "name") : str(body, "name"));
        device.addProperty("sn", sn);
        device.addProperty("type_code", str(type, "code"));
        device.addProperty("image_src", str(body, "imageSrc"));
        device.addProperty("status", "0");
        devices.add(device);
        return ok("");
    }

    private JsonObject editDevice(int userId, int deviceId, String method, String action, JsonObject body) {
        JsonObject device = null;
        for (JsonObject d : devices) {
            if (d.get("id").getAsInt() == deviceId && d.get("userId").getAsInt() == userId) {
                device = d;
            }
        }
        if (device == null) {
            return fail("2502", "no such device");
        }
        if ("DELETE".equals(method) && action == null) {
            devices.remove(device);
        } else if ("/name".equals(action)) {
            if (empty(str(body, "name"))) {
                return fail("2503", "name is empty");
            }
            device.addProperty("name", str(body, "name"));
        } else if ("/bluetooth".equals(action)) {
            device.addProperty("peripheral_uuid", str(body, "peripheralUuid"));
            device.addProperty("writer_uuid", str(body, "writerUuid"));
            device.addProperty("read_uuid", str(body, "readUuid"));
            if (!empty(str(body, "androidUuid"))) {
                device.addProperty("android_uuid", str(body, "androidUuid"));
            }
        } else if ("/status".equals(action)) {
            if (!device.has("peripheral_uuid")) {
                return fail("2504", "bluetooth not bound");
            }
            device.addProperty("status", "1");
        } else {
            return fail("2505", "unsupported");
        }
        return ok("");
    }

    // ------------------------------------------------------------------ programs and favourites

    private JsonObject program(int id) {
        for (JsonElement e : data.getAsJsonArray("programs")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject catalogue(String typeCode) {
        JsonElement key = typeCode == null ? null : data.getAsJsonObject("catalogueByType").get(typeCode);
        if (key == null) {
            return null;
        }
        JsonArray types = new JsonArray();
        for (JsonElement e : data.getAsJsonObject("catalogues").getAsJsonArray(key.getAsString())) {
            JsonObject type = new JsonObject();
            type.add("id", e.getAsJsonObject().get("id"));
            type.add("name", e.getAsJsonObject().get("name"));
            JsonArray list = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("programs")) {
                list.add(program(id.getAsInt()).deepCopy());
            }
            type.add("programList", list);
            types.add(type);
        }
        JsonObject all = new JsonObject();
        all.addProperty("detect", true);
        all.add("programTypeList", types);
        return all;
    }

    /** Type 1/2 favourites are keyed by program id, type 3 (intelligent) ones by command. */
    private JsonObject findCollect(int userId, String typeCode, String programId, String command) {
        for (JsonObject c : collects.getOrDefault(userId, new ArrayList<>())) {
            if (!str(c, "typeCode").equals(typeCode)) {
                continue;
            }
            boolean byId = intOf(programId) > 0 && c.get("type").getAsInt() != 3;
            if (byId ? c.get("programId").getAsInt() == intOf(programId) : !empty(command) && command.equals(str(c, "command"))) {
                return c;
            }
        }
        return null;
    }

    private JsonObject collect(int userId, JsonObject body) {
        String typeCode = str(body, "typeCode");
        String programId = str(body, "programId");
        String command = str(body, "programCommand");
        if (empty(typeCode) || (intOf(programId) <= 0 && empty(command))) {
            return fail("2600", "program missing");
        }
        if (findCollect(userId, typeCode, programId, command) != null) {
            return fail("2601", "already collected");
        }
        JsonObject c = new JsonObject();
        c.addProperty("programId", intOf(programId));
        c.addProperty("programName", str(body, "programName"));
        c.addProperty("command", command);
        c.addProperty("type", intOf(str(body, "type")));
        c.addProperty("typeCode", typeCode);
        collects.computeIfAbsent(userId, k -> new ArrayList<>()).add(c);
        return ok("");
    }

    private JsonObject deleteCollect(int userId, JsonObject body) {
        JsonObject c = findCollect(userId, str(body, "typeCode"), str(body, "programId"), str(body, "command"));
        if (c == null) {
            return fail("2602", "not collected");
        }
        collects.get(userId).remove(c);
        return ok("");
    }

    private JsonObject listCollects(int userId, Map<String, String> query) {
        String typeCode = query.get("typeCode");
        int page = Math.max(1, intOf(query.get("page")));
        int size = Math.max(1, intOf(query.get("pageSize")));
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonObject c : collects.getOrDefault(userId, new ArrayList<>())) {
            // index counts every favourite of the type and so ends up as total, while list takes
            // only the requested page: with pageSize 10, page 2 holds the 11th to 20th.
            if (str(c, "typeCode").equals(typeCode) && index++ >= (page - 1) * size && list.size() < size) {
                JsonObject copy = c.deepCopy();
                copy.remove("typeCode");
                list.add(copy);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", index);
        return ok(result);
    }

    /** The program for the user's most painful part in the latest check, else the first default program. */
    private JsonObject recommend(int userId, String typeCode) {
        JsonObject catalogue = catalogue(typeCode);
        if (catalogue == null) {
            return fail("2700", "unknown type code");
        }
        JsonArray types = catalogue.getAsJsonArray("programTypeList");
        // Default: the first program of the first type that is a massage, not the check (code 23).
        JsonObject chosen = null;
        for (JsonElement p : types.get(0).getAsJsonObject().getAsJsonArray("programList")) {
            if (chosen == null && p.getAsJsonObject().get("bluetooth").getAsInt() != 23) {
                chosen = p.getAsJsonObject();
            }
        }
        JsonObject last = lastCheck(userId, typeCode);
        if (last != null) {
            String[] parts = {"neck", "shoulder", "back", "waist"};
            String[] programs = {"肩颈放松", "肩颈放松", "脊柱支持", "腰臀舒缓"};
            int best = -1;
            for (int i = 0; i < parts.length; i++) {
                // The highest pain above zero wins, and a tie keeps the earlier part: neck 1, back
                // 2, waist 2 picks back. Neck and shoulder lead to the same program, and a name
                // not found in the catalogue keeps the default.
                if (last.get(parts[i]).getAsInt() > 0 && (best < 0 || last.get(parts[i]).getAsInt() > last.get(parts[best]).getAsInt())) {
                    best = i;
                }
            }
            for (JsonElement type : types) {
                for (JsonElement p : type.getAsJsonObject().getAsJsonArray("programList")) {
                    if (best >= 0 && programs[best].equals(str(p.getAsJsonObject(), "name"))) {
                        chosen = p.getAsJsonObject();
                    }
                }
            }
        }
        return ok(chosen);
    }

    /** Result code of an exclusive program: "A", fatigue 0-3, "0", the most painful part 0 (none) - 4. */
    private JsonObject exclusiveProgram(JsonObject body) {
        JsonObject report = body.has("painReport") && body.get("painReport").isJsonObject() ? body.getAsJsonObject("painReport") : null;
        if (report == null) {
            return fail("2701", "pain report missing");
        }
        int fatigue = Math.max(0, Math.min(3, intOf(str(report, "fatigueResult"))));
        int part = 0;
        int worst = 0;
        JsonArray list = report.has("painList") ? report.getAsJsonArray("painList") : new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            int pain = intOf(str(list.get(i).getAsJsonObject(), "painCheckResult"));
            if (pain > worst) {
                worst = pain;
                part = i + 1;
            }
        }
        // For example, fatigueResult 2 with pains 1, 0, 2 gives "A203": the third entry is the
        // first with the highest pain. With no pain above zero, the part is 0.
        return ok("A" + fatigue + "0" + part);
    }

    // ------------------------------------------------------------------ health and massage time

    private JsonObject lastCheck(int userId, String typeCode) {
        JsonObject last = null;
        for (JsonObject c : checks) {
            if (c.get("userId").getAsInt() == userId && str(c, "typeCode").equals(typeCode)) {
                last = c;
            }
        }
        return last;
    }

    private JsonObject putCheck(int userId, JsonObject body) {
        JsonObject health = body.has("healthReport") && body.get("healthReport").isJsonObject() ? body.getAsJsonObject("healthReport") : new JsonObject();
        JsonObject pain = body.has("painReport") && body.get("painReport").isJsonObject() ? body.getAsJsonObject("painReport") : null;
        if (pain == null) {
            return fail("2702", "pain report missing");
        }
        int oxygen = average(health.getAsJsonArray("oxygenList"), "oxygenValue");
        int rate = average(health.getAsJsonArray("rateList"), "rateValue");
        int fatigue = Math.max(0, Math.min(3, intOf(str(pain, "fatigueResult"))));
        JsonObject check = new JsonObject();
        check.addProperty("userId", userId);
        check.addProperty("typeCode", str(body, "typeCode"));
        check.addProperty("bloodOxygen", oxygen);
        check.addProperty("pulseRate", rate);
        check.addProperty("fatigued", fatigue);
        // Only partIds 11, 12, 14 and 15 are stored, each clamped to 0-2; other ids are dropped,
        // and a part listed twice keeps its last value.
        Map<Integer, String> parts = new HashMap<>();
        parts.put(11, "neck");
        parts.put(12, "shoulder");
        parts.put(14, "back");
        parts.put(15, "waist");
        for (String part : parts.values()) {
            check.addProperty(part, 0);
        }
        if (pain.has("painList")) {
            for (JsonElement e : pain.getAsJsonArray("painList")) {
                String part = parts.get(intOf(str(e.getAsJsonObject(), "partId")));
                if (part != null) {
                    check.addProperty(part, Math.max(0, Math.min(2, intOf(str(e.getAsJsonObject(), "painCheckResult")))));
                }
            }
        }
        check.addProperty("createTime", System.currentTimeMillis());
        checks.add(check);
        JsonObject result = new JsonObject();
        result.addProperty("oxygen", String.valueOf(oxygen));
        result.addProperty("rate", String.valueOf(rate));
        result.addProperty("result", String.valueOf(fatigue));
        result.addProperty("resultName", data.getAsJsonArray("fatigueNames").get(fatigue).getAsString());
        return ok(result);
    }

    private static int average(JsonArray list, String key) {
        if (list == null || list.size() == 0) {
            return 0;
        }
        int sum = 0;
        for (JsonElement e : list) {
            sum += intOf(str(e.getAsJsonObject(), key));
        }
        return Math.round((float) sum / list.size());
    }

    private JsonObject healthData(int userId, String typeCode) {
        JsonArray list = new JsonArray();
        for (JsonObject c : checks) {
            if (c.get("userId").getAsInt() == userId && str(c, "typeCode").equals(typeCode)) {
                list.add(c.deepCopy());
            }
        }
        JsonObject result = new JsonObject();
        if (list.size() > 0) {
            result.add("healthInfoList", list);
            result.add("lastHealthInfo", list.get(list.size() - 1));
        }
        return ok(result);
    }

    /** The user's maximum heart rate (220 - age, age 30 when unknown) as a two-digit hex command. */
    private JsonObject heartRate(int userId) {
        JsonObject user = users.get(userId);
        int age = 30;
        if (user.has("birthday")) {
            Calendar birth = Calendar.getInstance();
            birth.setTimeInMillis(user.get("birthday").getAsLong());
            // Age counts calendar years only, ignoring whether the birthday has come yet this
            // year. An age of 30 gives 190, sent as "BE", and the clamp to 0-255 keeps the value
            // to two hex digits.
            age = Calendar.getInstance().get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        }
        return ok(String.format(Locale.ROOT, "%02X", Math.max(0, Math.min(255, 220 - age))));
    }

    private JsonObject commitMassageTime(JsonObject body) {
        JsonObject program = body.has("program") && body.get("program").isJsonObject() ? body.getAsJsonObject("program") : null;
        String start = str(program, "startTime");
        if (program == null || empty(start) || !start.matches("\\d{4}/\\d{2}/\\d{2}.*") || intOf(str(program, "duration")) < 0) {
            return fail("2800", "program time missing");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", intOf(str(body, "userId")));
        record.addProperty("typeCode", str(body, "typeCode"));
        record.addProperty("sn", str(body, "sn"));
        record.addProperty("programName", str(program, "programName"));
        record.addProperty("duration", intOf(str(program, "duration")));
        record.addProperty("day", start.substring(0, 10).replace('/', '-'));
        massageTimes.add(record);
        return ok("");
    }

    /** Minutes per program between two months ("yyyy-MM", inclusive) for a user and chair type. */
    private JsonObject massageStatistics(Map<String, String> query) {
        int userId = intOf(query.get("userId"));
        String typeCode = query.get("typeCode");
        String from = query.get("startTime");
        String to = query.get("endTime");
        Map<String, Integer> seconds = new TreeMap<>();
        Set<String> days = new TreeSet<>();
        String first = null;
        int total = 0;
        for (JsonObject r : massageTimes) {
            if (r.get("userId").getAsInt() != userId || !str(r, "typeCode").equals(typeCode)) {
                continue;
            }
            String day = str(r, "day");
            if (first == null || day.compareTo(first) < 0) {
                first = day;
            }
            String month = day.substring(0, 7);
            if (from != null && to != null && month.compareTo(from) >= 0 && month.compareTo(to) <= 0) {
                int duration = r.get("duration").getAsInt();
                seconds.merge(str(r, "programName"), duration, Integer::sum);
                days.add(day);
                total += duration;
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(seconds.entrySet());
        // Durations are summed in seconds and reported in whole minutes, rounded down: 5400 s over
        // 4 days gives totalTime 90 and avg 22. The six longest programs are listed, and equal
        // times keep name order.
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray programs = new JsonArray();
        for (Map.Entry<String, Integer> e : entries.subList(0, Math.min(6, entries.size()))) {
            JsonObject p = new JsonObject();
            p.addProperty("_id", e.getKey());
            p.addProperty("time", e.getValue() / 60);
            programs.add(p);
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalTime", total / 60);
        result.addProperty("dayNum", days.size());
        result.addProperty("avg", days.isEmpty() ? 0 : total / 60 / days.size());
        result.addProperty("firstRecord", first == null ? null : first.substring(0, 4));
        result.add("programList", programs);
        return ok(result);
    }

    // ------------------------------------------------------------------ app

    private JsonObject appUpdate(Request r) {
        JsonObject latest = data.getAsJsonObject("appVersion");
        JsonObject info = new JsonObject();
        // A missing or unparsable appversion counts as 0, so it is always told to upgrade. The
        // download URL is built from the Host header the app used, so it reaches this server the
        // same way.
        info.addProperty("isupgrade", intOf(str(r.body, "appversion")) < latest.get("versionCode").getAsInt() ? 1 : 0);
        info.addProperty("isforce", latest.get("force").getAsInt());
        info.addProperty("appversion", latest.get("versionCode").getAsString());
        info.addProperty("notice", str(latest, "notice"));
        info.addProperty("url", "http://" + (r.host == null ? "127.0.0.1:" + getPort() : r.host) + "/download/app.apk");
        return ok(info);
    }

    private JsonObject addFeedback(int userId, JsonObject body) {
        String content = str(body, "content");
        if (empty(content)) {
            return fail("2900", "content is empty");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("type", intOf(str(body, "type")));
        record.addProperty("typeCode", str(body, "typeCode"));
        record.addProperty("content", content);
        int pictures = 0;
        for (int i = 1; i <= 4; i++) {
            String image = str(body, "image" + i);
            if (!empty(image)) {
                // faceKey serves only as a Base64 test here; among image1 to image4, the first bad
                // one rejects the whole feedback before anything is stored.
                if (faceKey(image) == null) {
                    return fail("2901", "picture " + i + " is not Base64");
                }
                pictures++;
            }
        }
        record.addProperty("pictures", pictures);
        feedback.add(record);
        log("feedback from user " + userId + ": " + content + " (" + pictures + " pictures)");
        return ok("");
    }
}
