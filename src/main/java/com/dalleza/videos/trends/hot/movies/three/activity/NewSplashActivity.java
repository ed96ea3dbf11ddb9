/*
 * Runs the launch screen: it asks a server for this package's ad list, shows the ads in a
 * three-column grid and caches the list with TinyDB so the next launch can start from it. From the
 * cached or fresh list, a background task downloads each entry's full-screen image, turns it into
 * Base64 JPEG text and publishes the result in GlobalData.full_ad and in shared preferences.
 * Tapping start (on Android 6.0 and later, once storage permissions are held) picks the next
 * full-screen ad in turn through a stored "index" and moves to MainActivity. When
 * MainApplication.requestNewInterstitial reports an ad, MainActivity opens only after that ad is
 * closed. Each resume copies the bundled Cartoon.sql database into the app's databases folder if
 * it is not there yet. The back key opens a rating and exit dialog instead of leaving.
 */
package com.dalleza.videos.trends.hot.movies.three.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.hsalf.smilerating.SmileRating;
import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
import com.dalleza.videos.trends.hot.movies.three.Database.ImportDatabase;
import com.dalleza.videos.trends.hot.movies.three.MainApplication;
import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.adapter.SplashAdImageAdapter;
import com.dalleza.videos.trends.hot.movies.three.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.three.api.ResponseCallback;
import com.dalleza.videos.trends.hot.movies.three.request.AdListRequest;
import com.dalleza.videos.trends.hot.movies.three.response.AdListDataResponse;
import com.dalleza.videos.trends.hot.movies.three.response.AdListResponse;
import com.dalleza.videos.trends.hot.movies.three.share.GlobalData;
import com.dalleza.videos.trends.hot.movies.three.share.SharedPrefsManager;
import com.dalleza.videos.trends.hot.movies.three.share.TinyDB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.dalleza.videos.trends.hot.movies.three.share.NetworkManager.isInternetConnected;
import static com.dalleza.videos.trends.hot.movies.three.share.NetworkManager.showInternetSettingsAlert;
import static com.dalleza.videos.trends.hot.movies.three.share.share.PACKAGE_NAME;
import static com.dalleza.videos.trends.hot.movies.three.share.share.ShowProgressDialog;
import static com.dalleza.videos.trends.hot.movies.three.share.share.hideProgressDialog;
import static com.dalleza.videos.trends.hot.movies.three.share.share.isAdShow;
import static com.dalleza.videos.trends.hot.movies.three.share.share.more_apps_data;
import static com.dalleza.videos.trends.hot.movies.three.share.share.screenHeight;
import static com.dalleza.videos.trends.hot.movies.three.share.share.screenWidth;

/**
 * Shares state with the rest of the app through statics. It writes PACKAGE_NAME, the screen size,
 * isAdShow and more_apps_data from share, and GlobalData.full_ad and AD_index, and it drives the
 * interstitial held by MainApplication.
 */
public class NewSplashActivity extends AppCompatActivity {
    private LinearLayout ll_adview, ll_ad_data, ll_no_connection;
    private RecyclerView rcv_ad_images;
    SplashAdImageAdapter adImageAdapter;
    private Handler handler;
    private Runnable runnable;
    private ImageView start;
    private SharedPrefsManager sharedPrefsManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    TextView tv_retry_start;
    /**
     * Built at field initialisation with the activity as context; CopyDB opens and closes it once,
     * just before the first database copy.
     */
    final DBAdapter dba = new DBAdapter(this);
    /**
     * Public static; CopyDB sets it to the asset stream just before ImportDatabase.copyDataBase()
     * is called with no arguments.
     */
    public static InputStream databaseInputStream1 = null;
    ImageView id_img_hand1,id_img_hand2;
    TinyDB tinyDB;
    ImageView img_full_splash;

    /**
     * list backs the grid adapter. offline_list holds the entries whose full-screen images get
     * downloaded and is refilled from the TinyDB cache under "splash_ad_data".
     */
    private ArrayList<AdListDataResponse> list = new ArrayList<>();
    private ArrayList<AdListDataResponse> offline_list = new ArrayList<>();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView below, or Android throws; the
        // fullscreen flag hides the status bar for the splash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.new_splash_activity);
        tinyDB = new TinyDB(this);
        // These statics imported from share are rewritten on every creation of the screen, from
        // the running package and the default display.
        PACKAGE_NAME = "" + getPackageName();
        sharedPrefsManager = new SharedPrefsManager();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        ll_ad_data = (LinearLayout) findViewById(R.id.ll_ad_data);
        ll_no_connection = (LinearLayout) findViewById(R.id.ll_no_connection);
        tv_retry_start = (TextView) findViewById(R.id.tv_retry_start);
        rcv_ad_images = (RecyclerView) findViewById(R.id.rv_load_ads);
        ll_ad_data = (LinearLayout) findViewById(R.id.ll_ad_data);
        start = (ImageView) findViewById(R.id.start_app);
        id_img_hand2 = (ImageView) findViewById(R.id.id_img_hand2);
        id_img_hand1 = (ImageView) findViewById(R.id.id_img_hand1);
        img_full_splash = (ImageView) findViewById(R.id.img_full_splash);

        // One alpha animation, running from 0 to 1 and back without end, is shared by both hand
        // images, so they blink together; each half cycle lasts 200 ms after a 20 ms start offset.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(200); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        id_img_hand1.startAnimation(anim);
        id_img_hand2.startAnimation(anim);
       // With a cached ad list from an earlier launch, full-screen images start downloading at
       // once instead of waiting for the server. On a first launch the cache is empty, and only
       // the API answer starts a download.
       if (tinyDB.getAdListObject("splash_ad_data").size() >0){
           Offline_Data();
       }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(NewSplashActivity.this, 3);
        rcv_ad_images.setLayoutManager(gridLayoutManager);
        // The ad request runs on every creation; the retry text runs the same path again, which
        // first rechecks the connection.
        callApi();
        tv_retry_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callApi();
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android 6.0, storage permissions are granted at run time, so both must be
                // held before moving on; otherwise they are requested and
                // onRequestPermissionsResult takes over. Older versions go straight to the
                // rotation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkReadExternalStorage() && checkWriteExternalStorage()) {
                        // Rotation is skipped while full_ad is empty, for example when start is
                        // tapped before DownLoadFullAdData has finished. In that case AD_index
                        // keeps whatever it held and the stored index is not advanced.
                        if (GlobalData.full_ad.size() > 0) {
                            int i = 0;
                            try {
                                // If reading the stored index throws, position 0 is used.
                                i = sharedPrefsManager.getIntegerValue(getApplicationContext(), "index");
                            } catch (Exception e) {

                            }
                            // Wraps the stored index into range and saves the next one. With three
                            // ads and a stored 3, i becomes 0, AD_index is set to 0 and 1 is
                            // saved, so the next launch picks 1, then 2, then wraps. The same
                            // steps appear in the other two branches and must be changed together.
                            if (i >= GlobalData.full_ad.size()) {
                                i = 0;
                                sharedPrefsManager.saveInteger(getApplicationContext(), "index", i);
                            }
                            Log.e("index","index"+i);
                            GlobalData.AD_index = i;
                            i++;
                            sharedPrefsManager.saveInteger(getApplicationContext(), "index", i);
                        }
                        // Runs whether or not full_ad has entries, so leaving this screen does not
                        // wait on the full-screen image download.
                        openMainActivity();
                    } else {
                        requestPermission(); // Code for permission
                    }
                } else {
                    if (GlobalData.full_ad.size() > 0) {
                        int i = 0;
                        try {
                            i = sharedPrefsManager.getIntegerValue(getApplicationContext(), "index");
                        } catch (Exception e) {

                        }
                        if (i >= GlobalData.full_ad.size()) {
                            i = 0;
                            sharedPrefsManager.saveInteger(getApplicationContext(), "index", i);
                        }
                          Log.e("index","index"+i);
                        GlobalData.AD_index = i;
                        i++;
                        sharedPrefsManager.saveInteger(getApplicationContext(), "index", i);
                    }
                    openMainActivity();
                }
            }
        });
    }

    /**
     * Matches the single case in onRequestPermissionsResult; results for any other request code
     * are ignored there.
     */
    final int PERMISSION_REQUEST_CODE = 111;
    // Code for permission
    private boolean checkReadExternalStorage() {
        int result = ContextCompat.checkSelfPermission(NewSplashActivity.this, READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    // Code for permission
    private boolean checkWriteExternalStorage() {
        int result = ContextCompat.checkSelfPermission(NewSplashActivity.this, WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    // Code for permission
    private void requestPermission() {
        // Asks for both storage permissions in one request; read comes first in the array, and it
        // is the one the result handler checks.
        ActivityCompat.requestPermissions(NewSplashActivity.this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result, the read permission, is checked. A denial or an empty
                // result array leaves the user on this screen, where start can be tapped again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (GlobalData.full_ad.size() > 0) {
                        int i = 0;
                        try {
                            i = sharedPrefsManager.getIntegerValue(getApplicationContext(), "index");
                        } catch (Exception e) {

                        }
                        if (i >= GlobalData.full_ad.size()) {
                            i = 0;
                            sharedPrefsManager.saveInteger(getApplicationContext(), "index", i);
                        }

                          Log.e("index","index"+i);
                        GlobalData.AD_index = i;
                        i++;
                        sharedPrefsManager.saveInteger(getApplicationContext(), "index", i);
                    }
                    openMainActivity(); // Code for permission
                }
                break;
        }
    }

    private void openMainActivity() {
        // requestNewInterstitial decides the path. False means MainActivity opens at once; true
        // means opening waits for the interstitial to be closed.
        if (!(MainApplication.getInstance().requestNewInterstitial())) {
            Log.e("TAG", "AD--IF");
            Intent nextIntent = new Intent(NewSplashActivity.this, MainActivity.class);
            startActivity(nextIntent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
        else {
            Log.e("TAG", "AD--ELSE");
            // Replaces any listener on the shared interstitial. Only onAdClosed moves on to
            // MainActivity; the other callbacks just log and call the superclass.
            MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.e("TAG", "AD--onAdClosed");
                    // Drops the used interstitial and its request, then asks LoadAds for a fresh
                    // one, all before leaving for MainActivity.
                    MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                    MainApplication.getInstance().mInterstitialAd = null;
                    MainApplication.getInstance().ins_adRequest = null;
                    MainApplication.getInstance().LoadAds();
                    Intent nextIntent = new Intent(NewSplashActivity.this, MainActivity.class);
                    startActivity(nextIntent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("TAG", "AD--onAdFailedToLoad");
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    Log.e("TAG", "AD--onAdLoaded");
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    Log.e("TAG", "AD--onAdOpened");
                    super.onAdOpened();
                }
            });
        }
    }

    private void callApi() {
        // When online, both panels stay hidden behind the progress dialog until the callback
        // decides what to show. When offline, the settings alert opens and the no-connection panel
        // is shown without any request.
        if (isInternetConnected(NewSplashActivity.this)) {
            ll_ad_data.setVisibility(View.INVISIBLE);
            ll_no_connection.setVisibility(View.INVISIBLE);
            ShowProgressDialog(NewSplashActivity.this, "please wait..");
            get_request_ads_api();
        } else {
            showInternetSettingsAlert(NewSplashActivity.this);
            isAdShow = false;
            ll_adview.setVisibility(View.VISIBLE);
            ll_ad_data.setVisibility(View.GONE);
            ll_no_connection.setVisibility(View.VISIBLE);
        }
    }

    /*------------ Requesting for ads API call ------------*/
    private void get_request_ads_api() {
        AdListRequest request = new AdListRequest();
        // Asks the server for the ads that belong to this package; the answer comes back through
        // callBackRequestAds.
        request.setPackage_name("" + getPackageName());
        APIRequest client = new APIRequest("AdAPI");
        client.get_AdList(request, callBackRequestAds);
    }

    ResponseCallback callBackRequestAds = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(Object object) {
            try {
                if (object instanceof AdListResponse) {
                    AdListResponse data = (AdListResponse) object;
                    // Both lists are emptied before any branch runs, so a failed or empty answer
                    // leaves no stale entries; each branch below then refills offline_list from
                    // the cache through Offline_Data.
                    list.clear();
                    offline_list.clear();
                    // Only status "1" counts as success. A null status throws here and lands in
                    // the catch, which shows the no-connection panel.
                    if (data != null && data.getStatus().equals("1")) {
                        if (data.getData().size() > 0) {
                            list.addAll(data.getData());
                            offline_list.addAll(data.getData());
                            // The fresh list is cached before Offline_Data reads it back, so the
                            // download below uses this answer and the next launch starts from it.
                            tinyDB.putAdListObject("splash_ad_data", offline_list);

                            // A new adapter is built for each answer, so a retry replaces the grid
                            // instead of adding to it; the full splash image is hidden only while
                            // ads are shown.
                            adImageAdapter = new SplashAdImageAdapter(NewSplashActivity.this, list);
                            rcv_ad_images.setAdapter(adImageAdapter);
                            img_full_splash.setVisibility(View.INVISIBLE);
                            ll_no_connection.setVisibility(View.GONE);
                            ll_adview.setVisibility(View.VISIBLE);
                            ll_ad_data.setVisibility(View.VISIBLE);
                            // isAdShow is set only here, when a non-empty list fills the grid;
                            // every other outcome on this screen clears it.
                            isAdShow = true;
                            Offline_Data();
                        } else {
                            // An empty ad list hides the ad area and shows the full splash image.
                            // Offline_Data still runs, so whatever the cache holds from an earlier
                            // answer feeds the full-screen ads; with an empty cache, full_ad ends
                            // up empty.
                            isAdShow = false;
                            ll_adview.setVisibility(View.INVISIBLE);
                             img_full_splash.setVisibility(View.VISIBLE);
                            Offline_Data();
                        }
                        if (data.getMore_apps().size() > 0) {
                            // Appended to the shared more_apps_data only when the answer holds
                            // any.
                            more_apps_data.addAll(data.getMore_apps());
                        }
                    } else {
                        // Any status other than "1" is handled the same way as an empty list.
                        isAdShow = false;
                        ll_adview.setVisibility(View.INVISIBLE);
                         img_full_splash.setVisibility(View.VISIBLE);
                        Offline_Data();
                    }
                    hideProgressDialog();
                }
            } catch (Exception e) {
                // Any exception while handling the answer ends in the no-connection panel, and the
                // progress dialog is closed either way.
                e.printStackTrace();
                showNoInternet();
                hideProgressDialog();
            }
        }

        @Override
        public void ResponseFailCallBack(Object object) {
            // A failed request closes the dialog and shows the no-connection panel, the same state
            // as being offline.
            hideProgressDialog();
            showNoInternet();
        }

        @Override
        public void ResponseSuccessCallBack(String object) {
            // A plain-text answer only closes the dialog; ll_ad_data and ll_no_connection stay
            // invisible, as callApi left them.
            hideProgressDialog();
        }
    };

    private void Offline_Data() {
        // When the cache has entries, they replace offline_list; otherwise offline_list keeps what
        // it held. A new download pass starts either way, so the pass from onCreate and the pass
        // after the answer may overlap.
        ArrayList<AdListDataResponse> adListDataResponses = tinyDB.getAdListObject("splash_ad_data");
        if (adListDataResponses.size() > 0) {
            offline_list.clear();
            for (int i = 0; i < adListDataResponses.size(); i++) {
                offline_list.add(adListDataResponses.get(i));
            }
        }
        new DownLoadFullAdData().execute("");
    }

    private class DownLoadFullAdData extends AsyncTask<String,Void,Void> {
        /**
         * bitmaps and position are parallel lists. Entry j of bitmaps is the bitmap for offline_list item
         * position.get(j).
         */
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<Integer> position = new ArrayList<>();
        // This pass's own copy of the list: the API answer refills the screen's list while the pass
        // started from the cache in onCreate may still run, and its results would land on the new entries.
        ArrayList<AdListDataResponse> offline_list = new ArrayList<>(NewSplashActivity.this.offline_list);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
            for (int i=0;i<offline_list.size();i++){
                if(offline_list.get(i).getFull_thumb_image() != null && !offline_list.get(i).getFull_thumb_image().equalsIgnoreCase("")) {  // Downloading Bitmap images from Url
                    // The blocking get() is allowed here only because this runs on the background
                    // thread. Each image is loaded at 300 by 300. An image that fails to load
                    // leaves out only its own ad.
                    try {
                    Bitmap theBitmap = Glide.
                            with(NewSplashActivity.this).
                            load(offline_list.get(i).getFull_thumb_image()).
                            asBitmap().
                            into(300, 300). // Width and height
                            get();

                    Log.e("bitmap","bitmap"+theBitmap);
                    bitmaps.add(theBitmap);
                    position.add(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread and rebuilds full_ad from scratch. When two passes run, the
            // one that finishes last decides both full_ad and the saved string.
            GlobalData.full_ad.clear();
            for (int j =0;j<position.size();j++) {
               AdListDataResponse model = offline_list.get(position.get(j));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Each 300 by 300 bitmap becomes a JPEG at quality 100 and then Base64 text. That
                // text replaces the image address in the model itself, so full_ad entries carry
                // image data instead of a URL.
                bitmaps.get(j).compress(Bitmap.CompressFormat.JPEG, 100, baos);
                String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                model.setFull_thumb_image(encodedImage);
                GlobalData.full_ad.add(model);
            }
            Log.e("asaaa","sdsadas"+GlobalData.full_ad.size());
            Gson gson = new Gson();
            // All of full_ad is saved as Gson JSON under "full_ad_img", replacing any earlier
            // save.
            String jsonad = gson.toJson(GlobalData.full_ad);
            sharedPrefsManager.saveString(getApplicationContext(), "full_ad_img",jsonad);
        }
    }

    /**
     * Gives the same panel state as the offline branch of callApi, but without the settings alert.
     */
    private void showNoInternet() {
        isAdShow = false;
        ll_adview.setVisibility(View.VISIBLE);
        ll_ad_data.setVisibility(View.GONE);
        ll_no_connection.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts loading the shared interstitial on each resume unless one is already loaded, so
        // it may be ready by the time start is tapped.
        if (!(MainApplication.getInstance().isLoaded())) {
            MainApplication.getInstance().LoadAds();
        }
        // A new CopyDB runs on each resume; once the database file exists, its check finds it and
        // does nothing more.
        new CopyDB().execute("");
    }

    public class CopyDB extends AsyncTask<String, Void, Boolean> {

        @SuppressLint("SdCardPath")
        protected void onPreExecute() {
            try {
                // The check uses a fixed path to this package's databases folder, and the copy
                // happens only when Cartoon.sql is absent there.
                File f = new File("/data/data/" + getPackageName() + "/databases/Cartoon.sql");

                Log.e("File Of Local DataBAse", "f  : " + f);

                if (!f.exists()) {
                    try {

                        // This runs in onPreExecute, on the main thread. DBAdapter is opened and
                        // closed first, then the asset stream is stored in the static field, and
                        // only then does copyDataBase run; failures are only printed.
                        dba.open();
                        dba.close();
                        System.out.println("DAtabase Is copying.....");

                        databaseInputStream1 = getAssets().open("Cartoon.sql");
                        ImportDatabase.copyDataBase();

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }


        }

        @Override
        protected Boolean doInBackground(String... url) {
            Boolean result = false;

            try {

                result = true;

            } catch (Exception e) {

                e.printStackTrace();

            }

            return result;

        }

        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);

        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On this screen the back key opens the finish dialog instead of closing the screen; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Dialog dialog = new Dialog(NewSplashActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background leaves only the dialog layout's own drawing
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_finish_alert);
            SmileRating smileRating = (SmileRating) dialog.findViewById(R.id.smile_rating);
            TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
            TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);

            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    // No sends the user to the home screen in a fresh task and finishes this
                    // screen.
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(startMain);
                    finish();

                }
            });
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                        // Yes dismisses the dialog and calls AccountRedirectActivity.get_url with
                        // this screen; any exception from that call is swallowed, so the user
                        // stays here.
                        AccountRedirectActivity.get_url(NewSplashActivity.this);
                    } catch (Exception e) {

                    }
                }
            });

            smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
                @Override
                public void onSmileySelected(int smiley, boolean reselected) {
                    // the three lowest smileys only get a thank-you, the two highest open the store page
                    switch (smiley) {
                        case 0:
                            Toast.makeText(NewSplashActivity.this, "Thanks for review",Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(NewSplashActivity.this, "Thanks for review",Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(NewSplashActivity.this, "Thanks for review",Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            rate_app();
                            break;
                        case 4:
                           rate_app();
                            break;
                    }
                }
            });
            // A new dialog is built and shown on every back press.
            dialog.show();
            // The back key is used up here, so the screen stays behind the dialog until a button
            // of the dialog leaves it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void rate_app() {
        try {
            // Opens the store app's page for this package; when no app handles the market scheme,
            // ActivityNotFoundException sends the same request to the web store page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // When a handler is set, this removes its pending runnable and drops both references;
            // any error here is only printed.
            if(handler != null){
                handler.removeCallbacks(runnable);
                runnable = null;
                handler = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
