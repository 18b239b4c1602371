// Stand-in for the app's content server (the cyvotia_host in config.json): a small HTTP server on
// loopback that serves feeds, images, pages and the live config from a folder (stubs/server/),
// checks logins against that folder's users.txt, and records the message posts and session
// pings it receives. Every answer comes from its files and the request.
package com.cyvotia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentServer {
    private static final String CONFIG_PATH = "/app_manager/edit_app/mashup/get_app_config";
    private static final String SESSION_PATH = "/analytics/log_application_download";

    private final File root;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
    private final List<String> sessions = new ArrayList<String>();

    private ContentServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        // The JDK's server socket channel binds with SO_REUSEADDR on Linux, so a restart on
        // the same port right after stop() works.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts serving files under root on 127.0.0.1:port (8737 is what the app's config names). */
    public static ContentServer start(File root, int port) throws IOException {
        ContentServer s = new ContentServer(root, port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The text fields of each accepted POST /message (plus photo and photo_size when sent). */
    public synchronized List<Map<String, String>> messages() {
        return new ArrayList<Map<String, String>>(messages);
    }

    /** The query string of each session ping whose k checked out. */
    public synchronized List<String> sessions() {
        return new ArrayList<String>(sessions);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/login")) {
                login(ex);
            } else if (path.equals("/message")) {
                message(ex);
            } else if (path.equals(SESSION_PATH) || path.equals(SESSION_PATH + "/")) {
                session(ex);
            } else if (path.equals(CONFIG_PATH) || path.equals(CONFIG_PATH + "/")) {
                String build = query(ex.getRequestURI().getRawQuery()).get("build");
                if (build == null || !build.matches("[A-Za-z0-9_-]+")) {
                    send(ex, 404, "text/plain", "no such build");
                } else {
                    file(ex, "/config/" + build + ".json");
                }
            } else {
                file(ex, path);
            }
        } finally {
            ex.close();
        }
    }

    private void file(HttpExchange ex, String path) throws IOException {
        File f = new File(root, path).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
            send(ex, 404, "text/plain", "not found: " + path);
            return;
        }
        byte[] data = Files.readAllBytes(f.toPath());
        send(ex, 200, contentType(f.getName()), data);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".xml")) return "text/xml";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=UTF-8";
        if (n.endsWith(".json")) return "application/json";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".txt")) return "text/plain; charset=UTF-8";
        return "application/octet-stream";
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> form = query(new String(body(ex), StandardCharsets.UTF_8));
        String user = form.get("username");
        String pass = form.get("password");
        if (user == null || pass == null) {
            send(ex, 400, "text/plain", "username and password required");
            return;
        }
        boolean ok = false;
        File users = new File(root, "users.txt");
        if (users.isFile()) {
            for (String line : Files.readAllLines(users.toPath(), StandardCharsets.UTF_8)) {
                ok |= line.trim().equals(user + ":" + pass);
            }
        }
        send(ex, 200, "application/json", "{\"authenticated\": " + ok + "}");
    }

    private void message(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (type == null || !type.startsWith("multipart/form-data") || !m.find()) {
            send(ex, 400, "text/plain", "multipart/form-data expected");
            return;
        }
        Map<String, String> fields = multipart(body(ex), m.group(1));
        if (!fields.containsKey("message")) {
            send(ex, 400, "text/plain", "message part missing");
            return;
        }
        synchronized (this) {
            messages.add(Collections.unmodifiableMap(fields));
        }
        send(ex, 200, "text/plain", "OK");
    }

    /** Text parts by name; a file part gives its filename under its name and size under name_size. */
    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String s = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) break; // closing delimiter
            int next = s.indexOf("\r\n" + delim, start);
            int headersEnd = s.indexOf("\r\n\r\n", start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = s.substring(start, headersEnd);
            String content = s.substring(headersEnd + 4, next);
            String name = param(headers, "name");
            String filename = param(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    fields.put(name, filename);
                    fields.put(name + "_size", String.valueOf(content.length()));
                } else {
                    fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
        return fields;
    }

    private static String param(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private void session(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        Map<String, String> q = query(raw);
        String udid = q.get("udid");
        String app = q.get("app");
        String k = q.get("k");
        if (udid == null || app == null || k == null) {
            send(ex, 400, "text/plain", "udid, app and k required");
            return;
        }
        if (!md5Hex("crizzin" + udid + app).toUpperCase(Locale.ROOT).equals(k)) {
            send(ex, 403, "text/plain", "bad k");
            return;
        }
        synchronized (this) {
            sessions.add(raw);
        }
        send(ex, 200, "text/plain", "OK");
    }

    private static String md5Hex(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decodes "a=1&b=2" (a query string or a urlencoded form body). */
    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type.startsWith("text/") && !type.contains("charset") ? type + "; charset=UTF-8" : type,
                text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // -1 means no body; otherwise sendResponseHeaders sets Content-Length to data.length.
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
