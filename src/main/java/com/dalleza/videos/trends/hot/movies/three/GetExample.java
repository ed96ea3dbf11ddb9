/*
 * Performs a blocking HTTP GET with a single reused OkHttp client and returns the response body as
 * a string, so run belongs off the main thread.
 */
package com.dalleza.videos.trends.hot.movies.three;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetExample {
    OkHttpClient client = new OkHttpClient();

    @TargetApi(Build.VERSION_CODES.KITKAT)
    String run(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        // Try-with-resources closes the response after the body is read.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

}
