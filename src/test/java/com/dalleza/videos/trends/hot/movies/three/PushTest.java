/*
 * Drives the notification-open handler that the application registers with OneSignal, and the
 * user-info upload of APIRequest, under Robolectric. Before each test, setUp passes a newly
 * started Backend to Backend.pointAppAt and clears the shared video code. tap hands a launch URL
 * straight to the registered handler and reads back the activity it started. The user-info tests
 * read their outcome from a String array that the keep callback fills, because the answer arrives
 * after the call returns and Ui.waitFor must see the slot set.
 */
package com.dalleza.videos.trends.hot.movies.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.three.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.three.api.ResponseCallback;
import com.dalleza.videos.trends.hot.movies.three.request.UserInfoRequest;
import com.dalleza.videos.trends.hot.movies.three.share.Config;
import com.dalleza.videos.trends.hot.movies.two.activity.YoutubePlayerActivity;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        Backend.pointAppAt(Backend.start());
        app = RuntimeEnvironment.getApplication();
        // Cleared because the first test waits for this static field to equal the tapped video id,
        // and a value left by an earlier test could satisfy that wait before this tap's fetch.
        Config.YOUTUBE_VIDEO_CODE = null;
    }

    /** A tap on a notification whose launch URL is the given one; returns the screen it opened. */
    Intent tap(String launchUrl) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification.payload.launchURL = launchUrl;
        // The handler is called directly rather than through a real notification, so whatever it
        // starts is recorded on the application's shadow; getNextStartedActivity returns null when
        // nothing was started.
        OneSignal.getNotificationOpenedHandler().notificationOpened(result);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void videoApiLaunchUrlFetchesTheVideoAndOpensThePlayer() {
        // A videos-API launch URL starts nothing at once: the test expects the handler to fetch
        // the video first, set YOUTUBE_VIDEO_CODE to the id from the URL, and only then start the
        // player.
        assertNull(tap("http://www.googleapis.com/youtube/v3/videos?part=snippet&id=film_000001&key=k"));
        assertTrue(Ui.waitFor(() -> "film_000001".equals(Config.YOUTUBE_VIDEO_CODE)));
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), player.getComponent().getClassName());

        // The player is built from the very intent the handler started, so the intent must carry
        // what the view needs to cue the same id.
        YoutubePlayerActivity p = Robolectric.buildActivity(YoutubePlayerActivity.class, player).setup().get();
        YouTubePlayerView view = p.findViewById(R.id.youtube_view);
        assertTrue(Ui.waitFor(() -> "film_000001".equals(view.getCuedVideoId())));
    }

    @Test
    public void launchUrlRoutesToAppScreenOrViewer() {
        // Both example.com paths open the main screen, the other https URL opens a viewer intent
        // with that URL as its data, and an empty URL opens nothing.
        assertEquals(MainActivity.class.getName(), tap("http://example.com/hindi-hits").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), tap("http://example.com/top-songs").getComponent().getClassName());
        Intent viewer = tap("https://www.example.org/news");
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://www.example.org/news", viewer.getDataString());
        assertNull(tap(""));
    }

    /** A callback that keeps the answer text, or "fail " and the failure, in answers[i]. */
    static ResponseCallback keep(String[] answers, int i) {
        return new ResponseCallback() {
            // The Object success overload is left empty, so only a String answer or a failure
            // fills the slot, and a wait for a non-null slot ends on one of those two.
            @Override
            public void ResponseSuccessCallBack(Object object) {
            }

            @Override
            public void ResponseFailCallBack(Object object) {
                answers[i] = "fail " + object;
            }

            @Override
            public void ResponseSuccessCallBack(String object) {
                answers[i] = object;
            }
        };
    }

    @Test
    public void setUserInfoSendsTheDetailsAndHandsTheAnswerToTheCallback() throws Exception {
        // Gson's fromJson on a String reads leniently, which lets this literal use unquoted names
        // and single quotes; every value is a string, as the kept JSON below expects.
        UserInfoRequest user = new Gson().fromJson("{user_name: 'Asha', email: 'a@example.com', android_sdk_int: '27', birth_date: '1990-04-01',"
                + " localizenodel: 'en_IN', brand: 'Acme', product: 'a1', manufacturer: 'Acme', system_version: '8.1', app_name: 'Hot', cat_id: '19'}",
                UserInfoRequest.class);
        final String[] answer = new String[1];
        new APIRequest("UserAPI").set_UserInfo(user, keep(answer, 0));
        assertTrue(Ui.waitFor(() -> answer[0] != null));
        assertTrue(answer[0], answer[0].contains("app data inserted"));
        // Reads back what the server kept, from the same base URL; the match is on exact text, so
        // the record must hold these names and string values in this order.
        try (InputStream in = new URL(APIRequest.UserInfoURL + "webservice?op=get_appdata").openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            String kept = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(kept, kept.contains("{\"user_name\":\"Asha\",\"email\":\"a@example.com\",\"android_sdk_int\":\"27\",\"birth_date\":\"1990-04-01\","
                    + "\"localizenodel\":\"en_IN\",\"brand\":\"Acme\",\"product\":\"a1\",\"manufacturer\":\"Acme\",\"system_version\":\"8.1\","
                    + "\"app_name\":\"Hot\",\"cat_id\":\"19\"}"));
        }
    }

    // An error status from the review server reaches the caller as a failure, in both trees' clients
    @Test
    public void setUserInfoReportsAnErrorStatusAsAFailure() throws Exception {
        UserInfoRequest user = new UserInfoRequest();
        final String[] answers = new String[2];
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", ex -> {
            // Every request gets 503 with length -1, meaning no body, so the clients see only the
            // status and its reason phrase, which the assertions expect after the "fail " prefix.
            ex.sendResponseHeaders(HttpURLConnection.HTTP_UNAVAILABLE, -1);
            ex.close();
        });
        down.start();
        // The original URL is kept so that the finally block restores both static fields for later
        // tests, even when an assertion fails.
        String kept = APIRequest.UserInfoURL;
        APIRequest.UserInfoURL = "http://127.0.0.1:" + down.getAddress().getPort() + "/";
        com.dalleza.videos.trends.hot.movies.two.api.APIRequest.UserInfoURL = APIRequest.UserInfoURL;
        try {
            new APIRequest("UserAPI").set_UserInfo(user, keep(answers, 0));
            new com.dalleza.videos.trends.hot.movies.two.api.APIRequest("UserAPI").set_UserInfo(user,
                    new com.dalleza.videos.trends.hot.movies.two.api.ResponseCallback() {
                        @Override
                        public void ResponseSuccessCallBack(Object object) {
                        }

                        @Override
                        public void ResponseFailCallBack(Object object) {
                            answers[1] = "fail " + object;
                        }

                        @Override
                        public void ResponseSuccessCallBack(String object) {
                            answers[1] = object;
                        }
                    });
            assertTrue(Ui.waitFor(() -> answers[0] != null && answers[1] != null));
            assertEquals("fail Service Unavailable", answers[0]);
            assertEquals("fail Service Unavailable", answers[1]);
        } finally {
            down.stop(0);
            APIRequest.UserInfoURL = kept;
            com.dalleza.videos.trends.hot.movies.two.api.APIRequest.UserInfoURL = kept;
        }
    }
}
