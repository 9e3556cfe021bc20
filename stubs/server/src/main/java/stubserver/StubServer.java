/*
 * Stand-in for the app's HTTP backend (the real one cannot be had). Plain JDK HttpServer + Gson.
 * Serves every path the app's code calls, relative to base_url, plus the full addresses the code names
 * (base-address file, version file, APK) and two outside services by path on the same server:
 * WeChat sign-in (sns/oauth2/access_token, sns/userinfo) and the ID-card OCR (rest/160601/ocr/ocr_idcard.json).
 * Everything is kept in memory for the life of the server. Start: StubServer.start(port) or main [port].
 * With -Dstub.keystore=<PKCS12 file> it also answers the same over TLS on -Dstub.tls.port (default 443), for the
 * https addresses that a run maps to 127.0.0.1 with -Djdk.net.hosts.file (the build makes both files).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final int DEFAULT_PORT = 8089;

    private final HttpServer http;
    private final Backend backend;
    private HttpServer https;

    private StubServer(HttpServer http, Backend backend) {
        this.http = http;
        this.backend = backend;
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port); stop() ends it. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Backend backend = new Backend();
        StubServer server = new StubServer(http, backend);
        backend.port = http.getAddress().getPort();
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        String keystore = System.getProperty("stub.keystore");
        if (keystore != null) server.startTls(keystore, Integer.getInteger("stub.tls.port", 443));
        return server;
    }

    private void startTls(String keystore, int port) throws IOException {
        try (FileInputStream in = new FileInputStream(keystore)) {
            char[] pass = System.getProperty("stub.keystore.password", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newFixedThreadPool(2));
            s.start();
            https = s;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base_url the app should use, e.g. http://127.0.0.1:8089/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code issued to a phone (it is also printed to stdout), or null. */
    public String smsCode(String phone) {
        return backend.smsCode(phone);
    }

    public void stop() {
        for (HttpServer s : https == null ? new HttpServer[]{http} : new HttpServer[]{http, https}) {
            s.stop(0);
            ((java.util.concurrent.ExecutorService) s.getExecutor()).shutdownNow();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        System.out.println("stub server listening on " + s.baseUrl());
    }

    /** One request: path without the leading "/", query + form fields, uploaded files, raw body. */
    static class Req {
        String method, path, body = "", base;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    /** A non-JSON reply. */
    static class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Raw html(String title, String text) {
            String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                    + title + "</h3><p>" + text + "</p></body></html>";
            return new Raw(200, "text/html; charset=utf-8", h.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = (ex instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://") + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host) + "/";
            r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            ct = ct == null ? "" : ct;
            if (ct.startsWith("multipart/form-data")) {
                parseMultipart(body, ct, r);
            } else if (ct.contains("json") || (body.length > 0 && body[0] == '{')) {
                r.body = new String(body, StandardCharsets.UTF_8);
                try { // a JSON object body also counts as fields
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.body).getAsJsonObject().entrySet())
                        if (e.getValue().isJsonPrimitive()) r.p.putIfAbsent(e.getKey(), e.getValue().getAsString());
                } catch (RuntimeException ignored) {
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            }
            Object out = backend.handle(r);
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                send(ex, raw.status, raw.type, raw.bytes);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        return bo.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: plain fields go to r.p, file parts to r.files (by field name). */
    private static void parseMultipart(byte[] body, String ct, Req r) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2;
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) r.files.put(name, data);
                else r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
