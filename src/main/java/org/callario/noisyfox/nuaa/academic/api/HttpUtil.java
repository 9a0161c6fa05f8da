/*
 * Every request goes through request, which opens one HttpURLConnection per hop. It adds the
 * caller's headers and the cookies from the CookieManager shared with WebViews, writes the body,
 * stores Set-Cookie headers, and then either follows a 3xx Location itself or hands the body
 * stream to a ResponseHandler. The handler keeps the status code and the parsed result. get, post
 * and postMultipart only build the body and content type. True means an answer was read, whatever
 * its status; false means an IOException on some hop.
 */
package org.callario.noisyfox.nuaa.academic.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP 请求工具。Cookie 存放在 {@link CookieManager} 中，与 WebView 共享。
 */
public class HttpUtil {
    /**
     * Applies to each hop on its own, both to connecting and to waiting between reads.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Hops 0 to 4 may redirect, so at most 5 redirects are followed in 6 requests; a redirect on
     * the sixth goes to the handler as a 3xx answer.
     */
    private static final int MAX_REDIRECTS = 5;
    /**
     * Separates the multipart parts, so no field value may contain this line.
     */
    private static final String BOUNDARY = "----AcademicFormBoundary7MA4YWxk";

    /**
     * Reads the body of an answer.
     */
    public static abstract class ResponseHandler {
        /**
         * Set only when an answer is handed over; after a false return it keeps its earlier value.
         */
        public int statusCode;

        protected abstract void read(InputStream in) throws IOException;
    }

    public static class StringHandler extends ResponseHandler {
        public String result;

        @Override
        protected void read(InputStream in) throws IOException {
            // The body is read as UTF-8 whatever charset the answer declares.
            result = new String(readAll(in), "UTF-8");
        }
    }

    public static class BitmapHandler extends ResponseHandler {
        public Bitmap result;

        @Override
        protected void read(InputStream in) throws IOException {
            byte[] data = readAll(in);
            // decodeByteArray returns null for bytes that are not an image, so result can be null
            // even when request returned true.
            result = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    }

    public static boolean get(String url, Map<String, String> headers, boolean followRedirects,
                              boolean sendCookies, boolean saveCookies, ResponseHandler handler) {
        return request("GET", url, headers, null, null, followRedirects, sendCookies, saveCookies, handler);
    }

    /**
     * Posts the params as form fields.
     */
    public static boolean post(String url, Map<String, String> headers, Map<String, String> params, boolean followRedirects,
                               boolean sendCookies, boolean saveCookies, ResponseHandler handler) {
        // Pairs are joined as key=value with '&' in the map's iteration order; {a: "x y"} gives
        // "a=x+y" and a null value gives "a=". Null params send an empty body.
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
            return request("POST", url, headers, "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8"),
                    followRedirects, sendCookies, saveCookies, handler);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts the params as multipart/form-data with the given Authorization header.
     */
    public static boolean postMultipart(String url, String authorization, Map<String, String> params, ResponseHandler handler) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Values are written as they are, with no escaping, and Java string joining
                    // writes a null value as "null".
                    body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            // The closing boundary ends with "--" to mark the last part.
            body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            Map<String, String> headers = new HashMap<>();
            if (authorization != null) {
                headers.put("Authorization", authorization);
            }
            // Redirects and cookies are all off for multipart posts, so only the Authorization
            // header identifies the caller.
            return request("POST", url, headers, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray(),
                    false, false, false, handler);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Redirects are followed here, hop by hop, so that the cookies of every hop are kept and sent.
     * Returns false when no answer came back.
     */
    private static boolean request(String method, String url, Map<String, String> headers, String contentType, byte[] body,
                                   boolean followRedirects, boolean sendCookies, boolean saveCookies, ResponseHandler handler) {
        CookieManager cookies = CookieManager.getInstance();
        try {
            for (int hop = 0; ; hop++) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                // Redirects are handled by the loop so that each hop's Set-Cookie headers are
                // stored before the next hop looks up its cookies; automatic following would lose
                // the cookies of the hops in between.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(method);
                if (headers != null) {
                    for (Map.Entry<String, String> e : headers.entrySet()) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
                if (sendCookies) {
                    // Looked up for the url of the current hop, so after a redirect to another
                    // host that host's cookies are sent.
                    String cookie = cookies.getCookie(url);
                    if (cookie != null) {
                        conn.setRequestProperty("Cookie", cookie);
                    }
                }
                // Only the first hop carries the body, because a followed redirect clears it.
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", contentType);
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                }
                // getResponseCode sends the request and reads the status line, so the body must be
                // written before this call.
                int code = conn.getResponseCode();
                if (saveCookies) {
                    // header names are case-insensitive
                    for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                        // The status line comes back with a null key, which equalsIgnoreCase
                        // treats as no match.
                        if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                            for (String c : header.getValue()) {
                                // Stored against the url that set them, before the redirect check,
                                // so the next hop can already send them.
                                cookies.setCookie(url, c);
                            }
                        }
                    }
                }
                String location = conn.getHeaderField("Location");
                if (followRedirects && code >= 300 && code < 400 && location != null && hop < MAX_REDIRECTS) {
                    // A relative Location such as "/login" is resolved against the current url,
                    // keeping its scheme and host.
                    url = new URL(new URL(url), location).toString();
                    // Every followed redirect turns into a GET without a body, whatever its status
                    // code.
                    method = "GET";
                    body = null;
                    conn.disconnect();
                    continue;
                }
                handler.statusCode = code;
                // For status 400 and above the body comes from the error stream, which can be
                // null; the handler then reads nothing and keeps its earlier result.
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                if (in != null) {
                    handler.read(in);
                    in.close();
                }
                conn.disconnect();
                // Error statuses also return true; callers tell success apart through
                // handler.statusCode.
                return true;
            }
        } catch (IOException e) {
            // Any hop's IOException, including a malformed url or a failure inside handler.read,
            // ends the whole request with false.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads to the end of the stream but does not close it; request closes it after the handler
     * returns.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
