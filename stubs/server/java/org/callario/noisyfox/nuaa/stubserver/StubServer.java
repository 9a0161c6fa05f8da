/*
 * Loads data.json and fixes today's date once, then passes each request to a handler chosen by
 * host, taken from the absolute request URI or else the Host header, with the port stripped. DES
 * API calls need an Authorization header whose two SHA-256 digests match the current ten-minute
 * time bucket or one next to it; the last path segment picks the query, and the earlier segments
 * are its arguments. Term dates, exam dates and the xnxq online parameter are counted in weeks
 * from this Monday, so they move with the day the server starts. Any RuntimeException becomes a
 * 500 reply, and each exchange is closed.
 */
package org.callario.noisyfox.nuaa.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement for the servers that the app talks to: the academic DES API, the user-info login,
 * the ded and GPA pages with their captcha logins (DedSite) and the online parameters service.
 * The app reaches it through the JVM's HTTP proxy setting (http.proxyHost / http.proxyPort), so
 * the hosts that the app names stay as written; requests are told apart by their host.
 * Everything it answers is computed from data.json and the day it runs on.
 */
public class StubServer {
    // The values that the app's CryptoUtils builds its digests and its cipher from
    private static final String AES_KEY = "AES_KEY_PLACEHOLDER";
    private static final String API_SECRET = "API_SECRET_PLACEHOLDER";
    private static final String API_SALT = "API_SALT_PLACEHOLDER";
    private static final String CLIENT_ID = "CLIENT_ID_PLACEHOLDER";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter EXAM_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private final JsonObject data;
    private final LocalDate today;
    private final HttpServer server;
    private final DedSite ded;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    public StubServer(String dataFile, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        today = LocalDate.now();
        ded = new DedSite(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String dataFile = args.length > 1 ? args[1] : "stubs/server/data.json";
        StubServer s = new StubServer(dataFile, port);
        s.start();
        System.out.println("Replacement servers on 127.0.0.1:" + s.getPort()
                + "; start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * What the server has logged, the captcha codes it issued among it.
     */
    public List<String> getLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    void log(String line) {
        log.add(line);
        System.out.println("[stub-server] " + line);
    }

    JsonObject data() {
        return data;
    }

    JsonObject findStudent(String id, String password) {
        for (JsonElement e : data.getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("xh").getAsString().equals(id) && (password == null || s.get("password").getAsString().equals(password))) {
                return s;
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            String path = uri.getRawPath();
            log(ex.getRequestMethod() + " " + host + path);
            switch (host) {
                case "elective.nuaa.edu.cn":
                    handleDes(ex, path);
                    break;
                case "api.campus-login.example":
                    handleUserInfo(ex);
                    break;
                case "ded.nuaa.edu.cn":
                    ded.handle(ex, path);
                    break;
                case "oc.umeng.com":
                    send(ex, 200, "application/json", onlineConfig().toString());
                    break;
                default:
                    send(ex, 404, "text/plain", "unknown host " + host);
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // DES API

    private void handleDes(HttpExchange ex, String path) throws IOException {
        if (!path.startsWith("/DES/api/")) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        readBody(ex);
        JsonObject student = authorize(ex.getRequestHeaders().getFirst("Authorization"));
        if (student == null) {
            send(ex, 401, "text/plain", "unauthorized");
            return;
        }
        String[] p = path.substring("/DES/api/".length()).split("/");
        for (int i = 0; i < p.length; i++) {
            p[i] = URLDecoder.decode(p[i], "UTF-8");
        }
        JsonElement answer = desAnswer(p, student);
        if (answer == null) {
            send(ex, 404, "text/plain", "not found");
        } else {
            send(ex, 200, "application/json", answer.toString());
        }
    }

    private JsonElement desAnswer(String[] p, JsonObject student) {
        String method = p[p.length - 1];
        switch (method) {
            case "login":
                return new com.google.gson.JsonPrimitive(student.get("usertype").getAsString());
            case "gradeForStudent":
                return filter("grades", "cxn", p[1], "cxq", p[2], "cxh", p[3]);
            case "studyCourseForStudent":
                return filter("studyCourses", "xn", p[1], "xq", p[2], "xh", p[4]);
            case "examForStudent":
                return exams(p[1], p[2], p[3]);
            case "scheduleByStudentNumber":
                return schedules(p[1], p[2], "students", p[4]);
            case "scheduleByClassNumber":
                return schedules(p[1], p[2], "classes", p[4]);
            case "scheduleByCourseName":
                return schedules(p[1], p[2], "courseName", p[4]);
            case "scheduleByTeacherName":
                return schedules(p[1], p[2], "teacherName", p[4]);
            case "latestByNotice":
                return latestNotices(Integer.parseInt(p[3]));
            case "noticeByLatest":
                return notice(Integer.parseInt(p[2]));
            case "freeRooms":
                return freeRooms(p[1], Integer.parseInt(p[2]), Integer.parseInt(p[3]), LocalDate.parse(p[4].trim(), ISO));
            default:
                return null;
        }
    }

    /**
     * The student whose credentials the header carries, or null. The header is
     * "Basic client:digest(secret):user:digest(password)", each digest made over a ten-minute
     * bucket of the time; the buckets next to this one are taken too.
     */
    JsonObject authorize(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String[] parts = header.substring("Basic ".length()).split(":");
        if (parts.length != 4 || !CLIENT_ID.equals(parts[0])) {
            return null;
        }
        JsonObject student = findStudent(parts[2], null);
        if (student == null) {
            return null;
        }
        long bucket = System.currentTimeMillis() / 1000 / 60 / 10;
        for (long b = bucket - 1; b <= bucket + 1; b++) {
            if (digest(API_SECRET, b).equals(parts[1]) && digest(student.get("password").getAsString(), b).equals(parts[3])) {
                return student;
            }
        }
        return null;
    }

    private static String digest(String value, long bucket) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((value + bucket + API_SALT).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonArray filter(String table, String... keysAndValues) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < keysAndValues.length; i += 2) {
                JsonElement v = o.get(keysAndValues[i]);
                match &= v != null && v.getAsString().equals(keysAndValues[i + 1]);
            }
            if (match) {
                result.add(o);
            }
        }
        return result;
    }

    /**
     * Courses of the term whose field (or list field) holds the value.
     */
    private JsonArray schedules(String xn, String xq, String field, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement e : filter("schedules", "xn", xn, "xq", xq)) {
            JsonElement v = e.getAsJsonObject().get(field);
            boolean match = v.isJsonArray() ? v.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(value))
                    : v.getAsString().equals(value);
            if (match) {
                result.add(e);
            }
        }
        return result;
    }

    private JsonArray exams(String xn, String xq, String xh) {
        LocalDate begin = termBegin(xn, xq);
        JsonArray result = new JsonArray();
        for (JsonElement e : filter("exams", "xn", xn, "xq", xq, "xh", xh)) {
            JsonObject exam = e.getAsJsonObject().deepCopy();
            LocalDate date = begin.plusWeeks(exam.get("week").getAsInt()).plusDays(exam.get("weekday").getAsInt() - 1);
            exam.addProperty("time", date.format(EXAM_DATE) + " " + exam.get("hours").getAsString());
            result.add(exam);
        }
        return result;
    }

    private JsonArray latestNotices(int count) {
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("notices")) {
            notices.add(e.getAsJsonObject());
        }
        notices.sort((a, b) -> b.get("aid").getAsInt() - a.get("aid").getAsInt());
        JsonArray result = new JsonArray();
        for (int i = 0; i < Math.min(count, notices.size()); i++) {
            result.add(notices.get(i));
        }
        return result;
    }

    private JsonObject notice(int id) {
        for (JsonElement e : data.getAsJsonArray("notices")) {
            if (e.getAsJsonObject().get("aid").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Rooms of the campus with no class in any of the sections on that date's weekday.
     */
    private JsonArray freeRooms(String campus, int begin, int end, LocalDate date) {
        String weekday = String.valueOf(date.getDayOfWeek().getValue());
        JsonArray result = new JsonArray();
        for (JsonElement e : filter("rooms", "campus", campus)) {
            JsonArray busy = e.getAsJsonObject().getAsJsonObject("busy").getAsJsonArray(weekday);
            boolean free = true;
            for (int s = begin; s <= end && busy != null; s++) {
                free &= !busy.contains(new com.google.gson.JsonPrimitive(s));
            }
            if (free) {
                JsonObject room = new JsonObject();
                room.addProperty("roomId", e.getAsJsonObject().get("roomId").getAsString());
                result.add(room);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------------------------------------
    // terms and online parameters

    private LocalDate thisMonday() {
        return today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    private LocalDate termBegin(String xn, String xq) {
        for (JsonElement e : filter("terms", "xn", xn, "xq", xq)) {
            return thisMonday().plusWeeks(e.getAsJsonObject().get("startWeek").getAsInt());
        }
        return thisMonday();
    }

    JsonArray terms() {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("terms")) {
            JsonObject t = e.getAsJsonObject();
            LocalDate begin = thisMonday().plusWeeks(t.get("startWeek").getAsInt());
            JsonObject term = new JsonObject();
            term.addProperty("xn", t.get("xn").getAsString());
            term.addProperty("xq", t.get("xq").getAsString());
            term.addProperty("BeginDate", begin.format(ISO));
            term.addProperty("EndDate", begin.plusWeeks(t.get("weeks").getAsInt()).minusDays(1).format(ISO));
            term.addProperty("Active", t.has("current") ? "1" : "0");
            result.add(term);
        }
        return result;
    }

    JsonObject onlineConfig() {
        JsonObject config = data.getAsJsonObject("config").deepCopy();
        config.addProperty("xnxq", terms().toString());
        config.addProperty("bannersettings", data.getAsJsonArray("banners").toString());
        return config;
    }

    // ---------------------------------------------------------------------------------------------
    // user info

    /**
     * The param is the AES cipher of {"username", "password"}, made with the app's key.
     */
    private void handleUserInfo(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(readBody(ex));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(form.getOrDefault("param", "")));
            JsonObject login = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject student = findStudent(login.get("username").getAsString(), login.get("password").getAsString());
            if (student != null) {
                JsonObject info = student.deepCopy();
                info.remove("password");
                answer.addProperty("code", 1);
                answer.add("userInfo", info);
            }
        } catch (Exception e) {
            log("Login.php: " + e);
        }
        send(ex, 200, "application/json", answer.toString());
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP helpers

    static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
