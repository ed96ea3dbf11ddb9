package com.dalleza.videos.trends.hot.movies.three;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;

import stubserver.StubServer;

/**
 * Points the app at the stand-in server (stubs/server): Backend.pointAppAt(Backend.start()).
 */
public class Backend {

    private static final String[] API_CLASSES = {
        "com.dalleza.videos.trends.hot.movies.three.api.APIRequest",
        "com.dalleza.videos.trends.hot.movies.two.api.APIRequest",
    };

    /**
     * The address to use: -Dbackend=http://HOST:PORT, or else the stand-in started here on a free
     * port, once per JVM (its address is kept in the system property backend.started).
     */
    public static synchronized String start() throws Exception {
        String given = System.getProperty("backend", "");
        if (!given.isEmpty()) {
            return given.replaceAll("/+$", "");
        }
        // A system property lasts for the whole JVM across test classes, so the server is started
        // only once.
        String running = System.getProperty("backend.started");
        if (running == null) {
            // Port 0 lets the system pick a free port.
            running = StubServer.start(0).address();
            System.setProperty("backend.started", running);
        }
        return running;
    }

    /**
     * Rewrites the scheme, host and port of every static String URL field of both APIRequest
     * classes to the address, keeping each path. It also makes the address the HTTP proxy, so an
     * http URL from outside (a push notification's launch URL) reaches the stand-in too.
     */
    public static void pointAppAt(String address) throws Exception {
        int changed = 0;
        for (String name : API_CLASSES) {
            Class<?> c;
            try {
                c = Class.forName(name);
            } catch (ClassNotFoundException e) {
                // A tree whose class is absent is skipped; the check below still needs at least
                // one field changed.
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Only static, non-final String fields are rewritten; final constants can be
                // inlined and cannot be set this way.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == String.class) {
                    f.setAccessible(true);
                    String url = (String) f.get(null);
                    if (url != null && url.startsWith("http")) {
                        f.set(null, url.replaceFirst("^https?://[^/]*", address));
                        changed++;
                    }
                }
            }
        }
        // The test fails here rather than letting it run against the unchanged addresses.
        if (changed == 0) {
            throw new IllegalStateException("no APIRequest URL fields found");
        }
        URI uri = URI.create(address);
        System.setProperty("http.proxyHost", uri.getHost());
        // An address without a port uses the HTTP default, 80.
        System.setProperty("http.proxyPort", String.valueOf(uri.getPort() < 0 ? 80 : uri.getPort()));
    }
}
