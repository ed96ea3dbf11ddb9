/*
 * Performs a blocking HTTP GET and returns the whole body decoded as UTF-8, with 15-second connect
 * and read timeouts. Any status outside 200–299 becomes an IOException naming the host and path.
 */
package com.dalleza.videos.trends.hot.movies.three.webservices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Webservice {

    private static final int TIMEOUT_MS = 15000;

    /**
     * Sends a GET request and returns the response body. Throws when the request fails or the
     * server does not answer 2xx.
     */
    public static String GET(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request and blocks until the status line arrives or a
            // timeout passes.
            int code = connection.getResponseCode();
            // For example, 200 and 299 pass, while 300 and 404 both throw here before any body is
            // read.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url.getHost() + url.getPath());
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                StringBuilder body = new StringBuilder();
                char[] buffer = new char[4096];
                int read;
                while ((read = reader.read(buffer)) != -1) {
                    body.append(buffer, 0, read);
                }
                return body.toString();
            } finally {
                reader.close();
            }
        } finally {
            // disconnect runs even when reading throws, so the connection is released on every
            // path.
            connection.disconnect();
        }
    }
}
