/*
 * Builds a splash screen that shows a grid of ads for this package, gets the full-screen ad images
 * ready and then opens the main screen. When the ad grid first lays out, half of its height is
 * stored as "item_size" and the ad list is requested; a good answer fills the grid and is cached
 * in TinyDB under "splash_ad_data". Each time the list is loaded, from the cache at start or after
 * an answer, DownLoadFullAdData turns the ads' full images into Base64, refills GlobalData.full_ad
 * and saves it as JSON. The start button moves a stored "index" through GlobalData.full_ad, opens
 * MainActivity and puts FullScreenAdActivity on top. On each resume, CopyDB copies the bundled
 * database if its file is absent.
 */
package com.dalleza.videos.trends.hot.movies.three.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
import com.dalleza.videos.trends.hot.movies.three.Database.ImportDatabase;
import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.adapter.SplashAdImageAdapter;
import com.dalleza.videos.trends.hot.movies.three.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.three.api.ResponseCallback;
import com.dalleza.videos.trends.hot.movies.three.request.AdListRequest;
import com.dalleza.videos.trends.hot.movies.three.response.AdListDataResponse;
import com.dalleza.videos.trends.hot.movies.three.response.AdListResponse;
import com.dalleza.videos.trends.hot.movies.three.share.GlobalData;
import com.dalleza.videos.trends.hot.movies.three.share.NetworkManager;
import com.dalleza.videos.trends.hot.movies.three.share.SharedPrefsManager;
import com.dalleza.videos.trends.hot.movies.three.share.TinyDB;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class SplashHomeActivity extends AppCompatActivity {


    /**
     * Built while the activity object is constructed, before onCreate runs; CopyDB opens and
     * closes it just ahead of the asset copy.
     */
    final DBAdapter dba = new DBAdapter(this);
    private LinearLayout ll_adview;
    private RecyclerView rcv_ad_images;
    /**
     * Backs the grid adapter set in the success callback; it is cleared at the start of each
     * success answer.
     */
    private ArrayList<AdListDataResponse> list = new ArrayList();
    private Button start;
    private LinearLayout ll_no_connection;
    private LinearLayout ll_ad_data;
    private TextView tv_retry_start;
    /**
     * Holds the asset stream opened just before ImportDatabase.copyDataBase() is called with no
     * arguments; being public and static, it is shared by all instances.
     */
    public static InputStream databaseInputStream1;
    private LinearLayout requestPopup;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SharedPrefsManager sharedPrefsManager;
    ImageView iv_half_logo;
    /**
     * Mirrors the ad list for the cache; each DownLoadFullAdData copies it when the task is
     * created, so changes made afterwards do not reach a running pass.
     */
    private ArrayList<AdListDataResponse> offline_list = new ArrayList();
    private LinearLayout ll_main_view;
    TinyDB tinyDB;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tinyDB = new TinyDB(this);

        // Package name and screen size in pixels go into static fields on share for use outside
        // this screen.
        share.PACKAGE_NAME = "" + getPackageName();
        sharedPrefsManager = new SharedPrefsManager();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        share.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        share.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        rcv_ad_images = (RecyclerView) findViewById(R.id.rv_load_ads);
        start = (Button) findViewById(R.id.start);
        ll_no_connection = (LinearLayout) findViewById(R.id.ll_no_connection);
        ll_ad_data = (LinearLayout) findViewById(R.id.ll_ad_data);
        tv_retry_start = (TextView) findViewById(R.id.tv_retry_start);
        iv_half_logo = (ImageView) findViewById(R.id.iv_half_logo);


        // With a cached list, an image pass starts right away, so full-screen ads can be ready
        // before the API answers; a later answer starts a second pass.
        if (tinyDB.getAdListObject("splash_ad_data").size() > 0) {
            Offline_Data();
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rcv_ad_images.setLayoutManager(gridLayoutManager);
        ViewTreeObserver vto = rcv_ad_images.getViewTreeObserver();

        if (vto.isAlive()) {
            // Waiting for the first layout makes the grid's measured height available; the
            // listener removes itself, so it requests ads only once. For example, a 600 px grid
            // stores 300 as "item_size". Below JELLY_BEAN the listener is neither removed nor
            // calls the API, and if the observer is not alive no request is made from here.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rcv_ad_images.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        sharedPrefsManager.saveInteger(SplashHomeActivity.this, "item_size", (rcv_ad_images.getMeasuredHeight() / 2));
                        callApi();
                    }
                }
            });
        }

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays 0 if reading the stored index throws.
                int position = 0;
                Log.e("TAG", "GlobalData.full_ad.size():---> " + GlobalData.full_ad.size());
                if (GlobalData.full_ad.size() > 0) {
                    try {
                        position = sharedPrefsManager.getIntegerValue(getApplicationContext(), "index");
                    } catch (Exception e) {

                    }

                    // Wraps to the first ad when the stored index is past the end. With 3 ads and
                    // a stored 3: position becomes 0, AD_index is 0, and 1 is saved for the next
                    // tap.
                    if (position >= GlobalData.full_ad.size()) {
                        position = 0;
                        sharedPrefsManager.saveInteger(getApplicationContext(), "index", position);
                    }

                    Log.e("index", "index" + position);
                    GlobalData.AD_index = position;
                    // The saved value is one ahead of the ad shown now, so each tap moves to the
                    // next ad.
                    position++;
                    sharedPrefsManager.saveInteger(getApplicationContext(), "index", position);
                }
                // MainActivity starts first and the ad activity goes on top of it; this screen is
                // not finished, so it stays below both.
                Intent mainActivity = new Intent(SplashHomeActivity.this, MainActivity.class);
                startActivity(mainActivity);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                // An ad is only shown once an image pass has put at least one entry in
                // GlobalData.full_ad.
                if (GlobalData.full_ad.size() > 0) {
                    Log.e("TAG", "display ad: ");
                    Intent intent = new Intent(SplashHomeActivity.this, FullScreenAdActivity.class);
                    startActivity(intent);
                }


            }
        });

        tv_retry_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callApi();
            }
        });
    }

    /**
     * Online, the logo and both panels are hidden behind a progress dialog while the request runs.
     * Offline, the settings alert and the retry panel are shown and isAdShow is cleared. The retry
     * button calls this method again.
     */
    private void callApi() {
        if (NetworkManager.isInternetConnected(this)) {
            iv_half_logo.setVisibility(View.INVISIBLE);
            ll_ad_data.setVisibility(View.INVISIBLE);
            ll_no_connection.setVisibility(View.INVISIBLE);
            share.ShowProgressDialog(SplashHomeActivity.this, "please wait..");
            get_request_ads_api();
        }
        else {
            NetworkManager.showInternetSettingsAlert(this);
            share.isAdShow = false;
            ll_adview.setVisibility(View.VISIBLE);
            iv_half_logo.setVisibility(View.VISIBLE);
            ll_ad_data.setVisibility(View.GONE);
            ll_no_connection.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The request carries only this package's name; callBackRequestAds handles the answer.
     */
    private void get_request_ads_api() {
        Log.e("TAG", "call ad api");
        AdListRequest mRequest = new AdListRequest();
        mRequest.setPackage_name("" + getPackageName());
        APIRequest apiRequest = new APIRequest("AdAPI");
        apiRequest.get_AdList(mRequest, callBackRequestAds);
    }


    /**
     * For an AdListResponse, every branch ends in Offline_Data, so an image pass runs even when
     * the grid is hidden. Any other object only closes the progress dialog and leaves the views as
     * callApi set them.
     */
    ResponseCallback callBackRequestAds = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(Object response) {
            share.hideProgressDialog();
            Log.e("TAG", "RequestCardsResponse");
            // Both lists are emptied first. An empty or failed answer does not overwrite the
            // cache, so Offline_Data refills offline_list from the previous cache.
            list.clear();
            offline_list.clear();
            if (response instanceof AdListResponse) {
                try {
                    AdListResponse data = (AdListResponse) response;
                    // A null status throws here, before the check below, and the catch then shows
                    // the retry panel.
                    Log.e("TAG", data.getStatus());
                    if (data != null && data.getStatus().equals("1")) {
                        Log.e("TAG", "" + data);

                        if (data.getData().size() > 0) {
                            list.addAll(data.getData());
                            offline_list.addAll(data.getData());
                            // The cache is written before Offline_Data reads it back, so the image
                            // pass uses this answer.
                            tinyDB.putAdListObject("splash_ad_data", offline_list);
                            SplashAdImageAdapter adImageAdapter = new SplashAdImageAdapter(SplashHomeActivity.this, list);
                            rcv_ad_images.setAdapter(adImageAdapter);
                            ll_adview.setVisibility(View.VISIBLE);
                            iv_half_logo.setVisibility(View.VISIBLE);

                            ll_ad_data.setVisibility(View.VISIBLE);
                            ll_no_connection.setVisibility(View.GONE);
                            share.isAdShow = true;
                            Offline_Data();
                        } else {
                            Log.e("TAG", "--> hide ads");
                            share.isAdShow = false;
                            ll_adview.setVisibility(View.INVISIBLE);
                            iv_half_logo.setVisibility(View.GONE);
                            Offline_Data();
                        }

                    } else {
                        Log.e("TAG", "--> hide ads");
                        share.isAdShow = false;
                        // When the status is not "1", the answer's url and the string "false" are
                        // stored in share fields for other code to read.
                        share.response = "false";
                        share.url = data.getUrl();
                        ll_adview.setVisibility(View.INVISIBLE);
                        iv_half_logo.setVisibility(View.GONE);
                        Offline_Data();


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideViews();
                }
            }
        }


        @Override
        public void ResponseFailCallBack(Object error) {
            share.hideProgressDialog();
            Log.e("ResponseFailCallBack", "ResponseFailCallBack");
            hideViews();

        }

        // The String overload only closes the dialog and logs, so the panels stay as callApi set
        // them.
        @Override
        public void ResponseSuccessCallBack(String response) {

            share.hideProgressDialog();
            Log.e("TAG3", "AD DATA : " + response.toString());
        }

    };

    /**
     * Used on failure or error: the ad grid is hidden, while the logo and the retry panel are
     * shown in the ad container.
     */
    private void hideViews() {

        share.isAdShow = false;
        ll_adview.setVisibility(View.VISIBLE);
        iv_half_logo.setVisibility(View.VISIBLE);
        ll_ad_data.setVisibility(View.GONE);
        ll_no_connection.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces offline_list only when the cache holds entries, then always starts a new image
     * pass, which copies offline_list when it is created.
     */
    private void Offline_Data() {
        ArrayList<AdListDataResponse> ad_data = tinyDB.getAdListObject("splash_ad_data");
        if (ad_data.size() > 0) {
            offline_list.clear();
            for (int i = 0; i < ad_data.size(); i++) {
                offline_list.add(ad_data.get(i));
            }
        }

        new DownLoadFullAdData().execute("");

    }

    @Override
    public void onBackPressed() {

        // An exit dialog: rate opens the store page, No closes this screen, and Yes opens the
        // more-apps screen via share.callMoreApps.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_exit);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        TextView tv_rate = (TextView) dialog.findViewById(R.id.tv_rate);

        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
        TextView tv_no = (TextView) dialog.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) dialog.findViewById(R.id.tv_yes);


        tv_message.setText("Would you like to try more?");
        tv_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                try {
                    // Uses the store app's market URI first and falls back to the web page if no
                    // activity can handle it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });


        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    dialog.cancel();
                    share.callMoreApps(SplashHomeActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the copy is skipped once the database file exists.
        new CopyDB().execute("");
    }


    /**
     * The copy work is all in onPreExecute, so it runs on the main thread; doInBackground only
     * returns true and onPostExecute does nothing extra. Exceptions are logged and swallowed, so
     * if the file is still absent the copy runs again on the next resume.
     */
    public class CopyDB extends AsyncTask<String, Void, Boolean> {

        @SuppressLint("SdCardPath")
        @Override
        protected void onPreExecute() {
            try {
                // The app's databases folder is built from the package name, so the path changes
                // with the package.
                File f = new File("/data/data/" + getPackageName() + "/databases/Cartoon.sql");
                Log.e("File Of Local DataBAse", "f  : " + f);
                if (!f.exists()) {
                    try {
                        // The database is opened and closed before the asset stream is set and the
                        // copy starts.
                        dba.open();
                        dba.close();
                        System.out.println("DAtabase Is copying.....");
                        databaseInputStream1 = getAssets().open("Cartoon.sql");
                        ImportDatabase.copyDataBase();

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            Boolean result = false;

            try {

                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

        }
    }

    private class DownLoadFullAdData extends AsyncTask<String, Void, Void> {
        /**
         * Filled on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<Integer> position = new ArrayList<>();
        // This pass's own copy of the list: the API answer refills the screen's list while the pass
        // started from the cache in onCreate may still run, and its results would land on the new entries.
        ArrayList<AdListDataResponse> offline_list = new ArrayList<>(SplashHomeActivity.this.offline_list);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // A failed image load leaves out only its own ad; the loop goes on with the next.
                for (int i = 0; i < offline_list.size(); i++) {
                    // Ads with a null or empty image URL are skipped and produce no entry.
                    if (offline_list.get(i).getFull_thumb_image() != null && !offline_list.get(i).getFull_thumb_image().equalsIgnoreCase("")) {
                        try {
                        // Glide's get() blocks this background thread until a 300x300 bitmap is
                        // ready or the load throws.
                        Bitmap theBitmap = Glide.
                                with(SplashHomeActivity.this).
                                load(offline_list.get(i).getFull_thumb_image()).
                                asBitmap().
                                into(300, 300).
                                get();
                        Log.e("bitmap", "bitmap" + theBitmap);
                        bitmaps.add(theBitmap);
                        // position records the index in offline_list for each bitmap in bitmaps. Entries
                        // with no image are skipped, so bitmaps.get(p) pairs with
                        // offline_list.get(position.get(p)).
                        position.add(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The list is rebuilt on the main thread with each pass's results, so when passes
            // overlap, the one that finishes last decides the contents. Example: with 4 ads where
            // ad 1 has no image, position is [0, 2, 3] and full_ad gets those 3 models in order.
            GlobalData.full_ad.clear();
            for (int p = 0; p < position.size(); p++) {
                AdListDataResponse model = offline_list.get(position.get(p));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Each bitmap is stored as a JPEG at quality 100, then Base64-encoded with DEFAULT
                // flags.
                bitmaps.get(p).compress(Bitmap.CompressFormat.JPEG, 100, baos);
                String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                // This overwrites the model's image URL with Base64 data in this pass's entries.
                model.setFull_thumb_image(encodedImage);
                GlobalData.full_ad.add(model);
            }
            Log.e("asaaa", "sdsadas" + GlobalData.full_ad.size());


            // The JSON, with the Base64 images inside, replaces any earlier value under
            // "full_ad_img"; an empty pass saves an empty array.
            Gson gson = new Gson();
            String jsonad = gson.toJson(GlobalData.full_ad);
            sharedPrefsManager.saveString(getApplicationContext(), "full_ad_img", jsonad);
        }
    }

}
