package com.dalleza.videos.trends.hot.movies.three.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalleza.videos.trends.hot.movies.three.response.AdListMoreAppsResponse;
import com.google.android.youtube.player.YouTubePlayer;

import java.util.ArrayList;

/**
 * State shared between the screens of both trees, kept in static fields, plus the one progress
 * dialog that the screens show while a request runs.
 */
public class share {

    // YouTube search / video data API
    public static String API;
    // Starts empty: the screens test it with equals("") and then fall back to Temp_key.
    public static String API_KEY = "";
    // Fallback key used when the server has not sent one.
    public static String Temp_key = "temp-key";
    /**
     * Sent as the order= value; it is relevance until a screen picks another.
     */
    public static String CATEGORY_FILTER = "relevance";
    public static String TITLE_OF_CATEGORY;
    public static String CATEGORY_NAME;
    public static String SUB_URL;
    public static String PAGE_TOCKEN;
    public static int PAGE;
    public static int PAGE1;

    // "View all" screen
    public static String TITLE_VIEW_ALL;
    public static int TASK_ID_VIEW_ALL;
    public static int CAT_ID_VIEW_ALL;

    // Top chart: the first entry of the category list is ("Music", 10).
    public static String Topchart_Title = "Music";
    public static String Key_videoCategoryId = "10";
    public static String Key_pageToken = "";
    public static String Key_regionCode;
    public static String Key_current_country_code = "";
    public static String maxResults = "50";
    public static int Selected_category_position = 0;

    // Current video
    public static String VIDEO_NAME;
    public static String VIDEO_LINK;
    public static String VIDEO_LINK_SHARE;
    public static String VIDEO_ID;
    public static String THUMB_URL;
    public static String DESCRIPTION;
    public static YouTubePlayer youTubePlayer;
    public static boolean FULL_SCREEN;
    public static boolean CHECK_BOX;
    public static boolean LIKE_UNLIKE;
    public static boolean FAV_LIKE_UNLIKE;
    public static boolean PROGRESS;

    // Selected app of the more-apps list
    public static String APP_ID;
    public static String APP_NAME;
    public static String SHARE_LINK;
    public static String SHORT_DESCRIPTION;
    public static String JSON_RESPONSE;

    // Splash / ad server
    public static String PACKAGE_NAME;
    public static String response;
    // More-apps address sent by the ad server; opened by callMoreApps.
    public static String url;
    public static boolean isAdShow;
    public static ArrayList<AdListMoreAppsResponse> more_apps_data = new ArrayList<>();
    public static int screenWidth;
    public static int screenHeight;

    /**
     * hideProgressDialog sets this back to null, so the dialog of a screen that has gone is not
     * kept here.
     */
    private static ProgressDialog progressDialog;

    /**
     * Shows a non-cancelable progress dialog with the given message. Any dialog shown earlier is
     * dismissed first, so only one is ever kept.
     */
    public static void ShowProgressDialog(Context context, String message) {
        // The old dialog is dismissed first, even when context is null, so a stale dialog never
        // stays on screen.
        hideProgressDialog();
        if (context == null) {
            return;
        }
        // show() can throw, for instance once the activity's window has gone; the field is then
        // reset so hide has nothing to dismiss.
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }

    /**
     * Dismisses the dialog from ShowProgressDialog. Safe to call when nothing is showing or when
     * its activity has already gone.
     */
    public static void hideProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        // isShowing or dismiss can throw after the window has gone; the field is cleared in either
        // case.
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
    }

    /**
     * Opens the more-apps address that the ad server gave (share.url). Without one, it opens this
     * app's store page: the store app first, and the web page when no app handles market: links.
     */
    public static void callMoreApps(Activity activity) {
        // A blank or whitespace-only url falls through to the store page.
        if (url != null && !url.trim().equals("")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
