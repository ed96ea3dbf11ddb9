/*
 * Sets up app-wide services when the process starts: push-notification handling, an image cache
 * folder and image loader, and one interstitial ad. It keeps a static reference to itself so
 * screens reach the shared interstitial through getInstance(). Screens call requestNewInterstitial
 * to show the ad, and LoadAds to replace it once it has been shown. A tapped notification is
 * routed by its launch URL. It can open the main screen, start a background fetch of video details
 * that then opens the player, or go to whatever app handles a view intent.
 */
package com.dalleza.videos.trends.hot.movies.three;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.two.activity.YoutubePlayerActivity;
import com.dalleza.videos.trends.hot.movies.three.share.Config;
import com.dalleza.videos.trends.hot.movies.three.share.SharedPrefsManager;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.dalleza.videos.trends.hot.movies.three.webservices.Webservice;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MainApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    private static MainApplication singleton;
    /**
     * Public and shared by every screen; each LoadAds call replaces it, and screens may null it
     * out before reloading.
     */
    public InterstitialAd mInterstitialAd;
    public AdRequest ins_adRequest;
    private SharedPrefsManager sharedPrefsManager;

    public void onCreate() {
        super.onCreate();
        singleton = this;
        sharedPrefsManager = new SharedPrefsManager();
        // The open handler is registered before init(), so taps on notifications go through
        // ExampleNotificationOpenedHandler below.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .autoPromptLocation(true)
                .init();
        //Create Folder
        File f = new File(getCacheDir(), "imgcachedir");
        // The folder lives under the app cache directory and is created only on a launch where it
        // is missing.
        if (!f.exists())
            f.mkdir();

        // Loading starts at startup so an ad may already be ready by the first tap that asks for
        // one.
        LoadAds();

        // Images written to the disk cache are limited to 480x800. The cache is capped at 100 MB
        // (100*1024*1024 = 104,857,600 bytes) and at 100 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .diskCacheExtraOptions(480, 800, null)
                .diskCacheSize(100 * 1024 * 1024)
                .diskCacheFileCount(100)
                .build();
        // The loader must be initialised before any screen uses ImageLoader.getInstance(), which
        // is why it happens here.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Builds a fresh interstitial on each call, replacing the previous one. Any exception during
     * setup is swallowed so startup continues.
     */
    public void LoadAds() {
        try {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.interstitial_full_screen));
            // Requests made from the listed device IDs receive test ads instead of live ones.
            ins_adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("67E693388A17BF5027B367B6B9B8C2E7")
                    .addTestDevice("3735E39EA909DBB4176051503E346951")
                    .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                    .addTestDevice("AE3734D8E4809EDA8390EC4C83C165DE")
                    .addTestDevice("73893F462E2453E4A8EFF91AEB5CC7A6")
                    .addTestDevice("86D815AAA17A988295AAEDD44C233C36")
                    .addTestDevice("EC88B748898B3126FCA0D8D8A0AC403F")
                    .addTestDevice("3A6B57F66DDB58BA43D3ABB614F9A19B")
                    .addTestDevice("ECFDD59CB043DBE12F1F5BCA2995EA99")
                    .addTestDevice("8A94CA9171022196B0608087C0B988E1")
                    .addTestDevice("070D1A53A93F65F15E05B877008E131E")
                    .build();
            // Loading is asynchronous; isLoaded() only turns true once the ad has arrived.
            mInterstitialAd.loadAd(ins_adRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the ad only if it has already loaded and then returns true. False means nothing was
     * shown, including when the field is null and the resulting exception is caught. Callers use
     * false to carry on with navigation straight away.
     */
    public boolean requestNewInterstitial() {
        try {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Reports whether the current interstitial is ready. A null field makes the call throw, which
     * is caught, so the result is false.
     */
    public boolean isLoaded() {
        try {
            if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static MainApplication getInstance() {
        return singleton;
    }

    /**
     * An inner (non-static) class so it can start activities through the enclosing Application.
     */
    public class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // Any exception while routing is dropped so a malformed payload cannot crash the
            // notification callback.
            try {
                String launchURL = result.notification.payload.launchURL;


                // A null or empty launch URL is ignored and nothing opens.
                if (launchURL != null && !launchURL.equalsIgnoreCase("")) {
                    Log.e("TAG", "Launch URL: " + launchURL);
                    // Matches are plain substrings checked in this order. For example, a
                    // googleapis.com URL that also contains "songs" opens MainActivity rather than
                    // the video fetch.
                    if (launchURL.contains("hindi") || launchURL.contains("songs") || launchURL.contains("hindisongs")) {
                        //Our own application...
                        Log.e("TAG", "application...");

                        Intent newIntent = new Intent(MainApplication.this, MainActivity.class);
                        // NEW_TASK is required when starting an activity from a non-activity
                        // context. REORDER_TO_FRONT brings an existing MainActivity forward
                        // instead of stacking another.
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(newIntent);
                    } else if (launchURL.contains("googleapis.com")) {
                        /*Youtube Video API...*/
                        Log.e("TAG", "api...");

                        // A new task per notification, since an AsyncTask instance can execute
                        // only once; the network call then runs off the main thread.
                        DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL();
                        downloadFileFromURL.execute(launchURL);
                    } else {
                        //Other Links Like Google ...
                        Log.e("TAG", "other links...");
                        try {
                            // Any other URL goes to whichever installed app handles a view intent
                            // for it.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(launchURL));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            MainApplication.this.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(launchURL));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            MainApplication.this.startActivity(intent);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fetches a video-details URL in the background, then parses the first item and opens the
     * player. The body is passed through the response field rather than as the task result.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask orders the two, so the
         * write is visible when it is read.
         */
        String response;

        public DownloadFileFromURL() {
            Log.e("TAG", "DownloadFileFromURL: ");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("TAG", "onPreExecute: ");
        }

        /**
         * Fetches the video details from the given URL in a background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                Log.e("TAG", "Resp here : " + response);
                // The URL constructor does not encode, so spaces are replaced by hand; for example
                // "q=a b" becomes "q=a%20b" and other characters pass unchanged.
                URL sourceUrl = new URL(f_url[0].replaceAll(" ", "%20"));
                // On an exception, response stays null and the error is only printed, so
                // onPostExecute opens nothing.
                response = Webservice.GET(sourceUrl);
                Log.e("TAG", "Resp : " + response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Always null; onPostExecute ignores its argument and reads the response field.
            return null;
        }


        /**
         * Parses the first video of the response and opens it in the player
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Only a non-empty body is parsed. A missing "items" array, an empty one, or a missing
            // key throws, is caught below, and nothing is opened.
            if (response != null && !response.equals(""))
                try {
                    JSONObject jsonszero = new JSONObject(response).getJSONArray("items").getJSONObject(0);
                    String vidid = jsonszero.getString("id");
                    JSONObject jsonObjectsnippest = jsonszero.getJSONObject("snippet");

                    Log.e("TAG", "here responce : " + jsonObjectsnippest.getString("publishedAt"));

                    String title = jsonObjectsnippest.getString("title");
                    String description = jsonObjectsnippest.getString("description");
                    String thumburl = jsonObjectsnippest.getJSONObject("thumbnails").getJSONObject("medium").getString("url");
                    jsonObjectsnippest.getString("channelTitle");

                    // The parsed details are published into shared static fields before the player
                    // is started.
                    Config.YOUTUBE_VIDEO_CODE = vidid;
                    share.THUMB_URL = thumburl;
                    share.VIDEO_ID = vidid;
                    share.VIDEO_NAME = title;
                    share.DESCRIPTION = description;
                    share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=" + vidid;

                    Intent launchIntent = new Intent(MainApplication.this, YoutubePlayerActivity.class);
                    // Default flags bring an existing player forward inside a new or existing
                    // task.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // setFlags overwrites the earlier flags. While the app is in the foreground,
                    // CLEAR_TASK empties the current task so the player starts as its only
                    // activity.
                    if (isAppOnForeground(MainApplication.this)) {
                        Log.e("TAG", "name : " + getClass().getSimpleName());
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    MainApplication.this.startActivity(launchIntent);


                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * True only when a running process whose name equals the package name has foreground
     * importance. Processes named with a ":" suffix after the package name do not match.
     */
    private boolean isAppOnForeground(Context context) {
        // Checks whether a process of this package is running in the foreground
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        // The system may return null when nothing is running; that counts as not in the
        // foreground.
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
