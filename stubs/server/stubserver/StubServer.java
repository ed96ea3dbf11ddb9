package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers the app talks to: the YouTube Data API v3 (YouTube) and the app
 * maker's ad, app and category servers (Maker). It listens on 127.0.0.1 and computes every answer
 * from the JSON files in stubs/server/data (or -Dstub.data=DIR) and the request's parameters.
 * Requests are dispatched on the tail of the path, so any host and base path works, and requests
 * sent to it as an HTTP proxy (absolute URI in the request line) are answered the same way.
 * Images named in the answers are PNGs generated under /img/{name}.png[?w=W&h=H].
 *   mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.classpathScope=test -Dexec.args=8080
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final String address;
    private final YouTube youtube;
    private final Maker maker;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final boolean log = Boolean.getBoolean("stub.log");

    /** Starts a server on the given port (0 = a free one) with the data of -Dstub.data or stubs/server/data. */
    public static StubServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("stub.data", "stubs/server/data")));
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    private StubServer(int port, File dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        youtube = new YouTube(dataDir, address);
        maker = new Maker(dataDir, address);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** http://127.0.0.1:PORT, the base of every URL the answers name. */
    public String address() {
        return address;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("stub.log", "true");
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server listening at " + s.address());
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        int code = HttpURLConnection.HTTP_OK;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        try {
            if (!ex.getRequestMethod().equals("GET") && !ex.getRequestMethod().equals("HEAD")) {
                throw new HttpError(HttpURLConnection.HTTP_BAD_METHOD, obj("error", "method not allowed"));
            }
            Map<String, String> q = query(uri.getRawQuery());
            String[] seg = uri.getPath() == null ? new String[] {""} : uri.getPath().split("/", -1);
            String last = seg[seg.length - 1];
            String prev = seg.length > 1 ? seg[seg.length - 2] : "";
            String third = seg.length > 2 ? seg[seg.length - 3] : "";
            if (prev.equals("img") && last.endsWith(".png")) {
                type = "image/png";
                body = image(last.substring(0, last.length() - 4), intParam(q, "w", 160), intParam(q, "h", 90));
            } else {
                body = utf8(GSON.toJson(route(prev, last, third, q)));
            }
        } catch (HttpError e) {
            code = e.code;
            body = utf8(GSON.toJson(e.body));
        } catch (RuntimeException e) {
            code = HttpURLConnection.HTTP_INTERNAL_ERROR;
            body = utf8(GSON.toJson(obj("error", String.valueOf(e))));
        }
        if (log) {
            System.out.println(ex.getRequestMethod() + " " + String.valueOf(uri).replaceAll("key=[^&]*", "key=...") + " -> " + code);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private JsonElement route(String prev, String last, String third, Map<String, String> q) {
        if (prev.equals("v3") && last.equals("search")) {
            return youtube.search(q);
        } else if (prev.equals("v3") && last.equals("videos")) {
            return youtube.videos(q);
        } else if (third.equals("AdvertiseNewApplications")) {
            return maker.ads(last);
        } else if (prev.equals("moreApp")) {
            return maker.moreApps(last);
        } else if (prev.equals("YoutubeApplications")) {
            return maker.appCategories(last);
        } else if (prev.equals("youtubePlayerAllData")) {
            return maker.homeSet(last);
        } else if (prev.equals("getcategoryAllData")) {
            return maker.viewAll(last);
        } else if (prev.equals("youtubeListData")) {
            return maker.stage1(last);
        } else if (last.equals("webservice")) {
            return maker.userInfo(q);
        }
        throw new HttpError(HttpURLConnection.HTTP_NOT_FOUND, obj("error", "not found"));
    }

    /** A PNG of w x h in a colour derived from the name, with a darker band along the bottom. */
    private byte[] image(String name, int w, int h) {
        if (w < 1 || h < 1 || w > 1024 || h > 1024) {
            throw new HttpError(HttpURLConnection.HTTP_BAD_REQUEST, obj("error", "bad image size"));
        }
        // Real thumbnails and artwork are actual pictures; here each name and size gives one
        // cached, solid-colour image.
        return images.computeIfAbsent(name + "@" + w + "x" + h, k -> {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
            g.setColor(c);
            g.fillRect(0, 0, w, h);
            g.setColor(c.darker());
            g.fillRect(0, h - h / 5, w, h / 5);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    // ---- helpers shared by YouTube and Maker ----

    /** An error answer: HTTP status and JSON body. */
    static class HttpError extends RuntimeException {
        final int code;
        final JsonElement body;

        HttpError(int code, JsonElement body) {
            super("HTTP " + code);
            this.code = code;
            this.body = body;
        }
    }

    /** An error in the YouTube Data API's shape: {error: {code, message, errors: [{message, domain, reason}]}}. */
    static HttpError httpError(int code, String message, String domain, String reason) {
        JsonArray errors = new JsonArray();
        errors.add(obj("message", message, "domain", domain, "reason", reason));
        return new HttpError(code, obj("error", obj("code", code, "message", message, "errors", errors)));
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) {
                o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
            }
        }
        return o;
    }

    static <T> T read(File dir, String name, Type type) {
        try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, name)), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, type);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + new File(dir, name).getAbsolutePath(), e);
        }
    }

    static int intParam(Map<String, String> q, String name, int dflt) {
        String v = q.get(name);
        try {
            return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Query parameters, decoded; the first of repeated names wins. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!k.isEmpty() && !q.containsKey(k)) {
                q.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
