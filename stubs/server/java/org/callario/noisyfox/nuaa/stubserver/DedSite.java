/*
 * A browser without a known ASPSESSIONID cookie gets a new random session, and requests are then
 * routed by lower-cased path. Each captcha request stores a fresh four-digit code in the session,
 * logs it and returns it as a PNG. The matching login post checks that code and the student's
 * password, then clears the code whichever way the check goes, so each code serves one attempt. A
 * ded login opens the other ded pages; an mss login opens only that student's results page, which
 * shows a credit-weighted GPA. Banner image paths are answered before any session work.
 */
package org.callario.noisyfox.nuaa.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement servers: the ded site (netean pages, login with a captcha) and its GPA pages (mss, a login with a captcha
 * of its own). Sessions are kept by cookie; each captcha is a fresh random code, sent as a PNG
 * and written to the server's log. A page asked for without a session redirects to the login.
 */
class DedSite {
    private static final String SESSION_COOKIE = "ASPSESSIONID";
    private static final String DED_LOGIN = "/netean/user/login.asp";
    private static final String MSS_LOGIN = "/mss/Account/SignIn";

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    private static class Session {
        volatile String dedCode;
        volatile String mssCode;
        volatile String dedUser;
        volatile String mssUser;
    }

    DedSite(StubServer server) {
        this.server = server;
    }

    void handle(HttpExchange ex, String path) throws IOException {
        if (isBannerImage(path)) {
            StubServer.send(ex, 200, "image/png", CaptchaPng.solid(720, 240, 0x3A6EA5));
            return;
        }
        String id = sessionId(ex);
        Session session = id == null ? null : sessions.get(id);
        if (session == null) {
            id = Long.toHexString(random.nextLong());
            session = new Session();
            sessions.put(id, session);
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; path=/");
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.equals(DED_LOGIN)) {
            StubServer.send(ex, 200, "text/html", page("教务处登录", "请输入学号、密码和验证码"));
        } else if (lower.equals("/netean/user/getcode.asp")) {
            session.dedCode = newCode();
            server.log("ded captcha for session " + id + ": " + session.dedCode);
            StubServer.send(ex, 200, "image/png", CaptchaPng.draw(session.dedCode));
        } else if (lower.equals("/netean/user/check.asp")) {
            Map<String, String> form = StubServer.parseForm(StubServer.readBody(ex));
            session.dedUser = checkLogin(session.dedCode, form.get("vcode"), form.get("user"), form.get("pwd"));
            session.dedCode = null;
            if (session.dedUser != null) {
                ex.getResponseHeaders().add("Set-Cookie", "DedHasLogin=1; path=/");
                redirect(ex, "/netean/newpage/xsyh/default.asp");
            } else {
                redirect(ex, DED_LOGIN);
            }
        } else if (lower.equals("/mss/account/vcode/signinid")) {
            session.mssCode = newCode();
            server.log("mss captcha for session " + id + ": " + session.mssCode);
            StubServer.send(ex, 200, "image/png", CaptchaPng.draw(session.mssCode));
        } else if (lower.equals(MSS_LOGIN.toLowerCase(Locale.ROOT))) {
            signIn(ex, session);
        } else if (lower.startsWith("/mss/")) {
            if (session.mssUser == null) {
                redirect(ex, MSS_LOGIN);
            } else if (lower.startsWith("/mss/studentresults/show/") && lower.endsWith("/" + session.mssUser)) {
                StubServer.send(ex, 200, "text/html", gpaPage(session.mssUser));
            } else {
                StubServer.send(ex, 404, "text/plain", "not found");
            }
        } else if (session.dedUser == null) {
            redirect(ex, DED_LOGIN);
        } else {
            StubServer.send(ex, 200, "text/html", page(path, "学号 " + session.dedUser));
        }
    }

    /**
     * The images that the online parameter bannersettings names are public.
     */
    private boolean isBannerImage(String path) {
        for (JsonElement e : server.data().getAsJsonArray("banners")) {
            if (URI.create(e.getAsJsonObject().get("imgURL").getAsString()).getRawPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    private void signIn(HttpExchange ex, Session session) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            StubServer.send(ex, 200, "text/html", page("成绩查询登录", "请输入学号、密码和验证码"));
            return;
        }
        Map<String, String> form = StubServer.parseForm(StubServer.readBody(ex));
        session.mssUser = checkLogin(session.mssCode, form.get("VaildCode"), form.get("UserName"), form.get("Password"));
        session.mssCode = null;
        if (session.mssUser != null) {
            ex.getResponseHeaders().add("Set-Cookie", ".aspx_auth_ded_mss=" + Long.toHexString(random.nextLong()) + "; path=/");
            redirect(ex, "/mss/studentresults/show/" + session.mssUser);
        } else {
            StubServer.send(ex, 200, "text/html", page("成绩查询登录", "验证码或密码错误"));
        }
    }

    /**
     * The student id when the code is the one issued and the password is right, else null.
     */
    private String checkLogin(String issued, String code, String user, String password) {
        if (issued == null || !issued.equals(code) || user == null || server.findStudent(user, password) == null) {
            return null;
        }
        return user;
    }

    /**
     * The student's results with the grade point average weighted by credit.
     */
    private String gpaPage(String studentId) {
        StringBuilder rows = new StringBuilder();
        double points = 0;
        double credits = 0;
        for (JsonElement e : server.data().getAsJsonArray("grades")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.get("cxh").getAsString().equals(studentId)) {
                continue;
            }
            double credit = g.get("cxf").getAsDouble();
            double point = g.get("ckccjjd").getAsDouble();
            points += credit * point;
            credits += credit;
            rows.append("<tr><td>").append(g.get("ckcm").getAsString()).append("</td><td>").append(credit)
                    .append("</td><td>").append(point).append("</td></tr>");
        }
        String gpa = String.format(Locale.ROOT, "%.2f", credits == 0 ? 0 : points / credits);
        return "<html><body><h3>平均绩点：" + gpa + "</h3><table>" + rows + "</table></body></html>";
    }

    private String newCode() {
        return String.format(Locale.ROOT, "%04d", random.nextInt(10000));
    }

    private static String sessionId(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.<String>emptyList())) {
            for (String cookie : header.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", "http://ded.nuaa.edu.cn" + location);
        StubServer.send(ex, 302, "text/html", new byte[0]);
    }

    private static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }
}
