/*
 * This activity is a splash screen. It asks an ad service for the ads tied to this app's package,
 * shows them in a three-column grid, and caches the list with TinyDB under "splash_ad_data". After
 * each cache update, DownLoadFullAdData loads every ad's full thumbnail in the background, turns
 * it into Base64 JPEG text, refills the shared GlobalData.full_ad list, and saves that list as
 * JSON. The start button walks through full_ad using a saved "index", then opens MainActivity,
 * with FullScreenAdActivity on top when ads exist. On every resume, CopyDB copies the bundled
 * Cartoon.sql asset into the app's databases folder if it is not there yet.
 */
package com.dalleza.videos.trends.hot.movies.two.activity;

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
import com.dalleza.videos.trends.hot.movies.three.activity.FullScreenAdActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
import com.dalleza.videos.trends.hot.movies.three.Database.ImportDatabase;
import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.two.adapter.SplashAdImageAdapter;
import com.dalleza.videos.trends.hot.movies.two.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.two.api.ResponseCallback;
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
    private TextView tv_retry_start;
    private LinearLayout requestPopup,ll_no_connection,ll_adview,ll_ad_data,ll_main_view;
    private Button start;
    private RecyclerView rcv_ad_images;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set to the opened Cartoon.sql asset stream in CopyDB just before
     * ImportDatabase.copyDataBase() is called; it is static, so no activity reference is needed to
     * reach it.
     */
    public static InputStream databaseInputStream1 = null;
    final DBAdapter dba = new DBAdapter(this);
    ImageView iv_half_logo;
    /**
     * Backs the grid adapter and is refilled only from a successful API answer that has ads.
     */
    private ArrayList<AdListDataResponse> list = new ArrayList<>();
    /**
     * Holds the latest ad list taken from the cache or the API; each DownLoadFullAdData pass
     * copies it when the pass is created.
     */
    private ArrayList<AdListDataResponse> offline_list = new ArrayList<>();
    private SharedPrefsManager sharedPrefsManager;
    TinyDB tinyDB;
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
         tinyDB = new TinyDB(this);
        share.PACKAGE_NAME = "" + getPackageName();
        sharedPrefsManager = new SharedPrefsManager();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Raw display size in pixels, kept in share's static fields for other screens.
        share.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        share.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        rcv_ad_images = (RecyclerView) findViewById(R.id.rv_load_ads);
        start = (Button) findViewById(R.id.start);
        ll_no_connection = (LinearLayout) findViewById(R.id.ll_no_connection);
        ll_ad_data = (LinearLayout) findViewById(R.id.ll_ad_data);
        tv_retry_start = (TextView) findViewById(R.id.tv_retry_start);
        iv_half_logo = (ImageView) findViewById(R.id.iv_half_logo);
        // When a cached list exists, full-screen ads start building from the cache at once, so the
        // start button can show them before the API answers or when there is no network.
        ArrayList<AdListDataResponse> ad_data = tinyDB.getAdListObject("splash_ad_data");
        if (ad_data.size() > 0) {
            Offline_Data();
        }
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rcv_ad_images.setLayoutManager(gridLayoutManager);
        // The API call waits for the grid's first layout, because the stored item size needs a
        // measured height, and that height is zero before layout.
        ViewTreeObserver viewTreeObserver = rcv_ad_images.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself and requests the ads only on API 16 and up.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removing the listener first keeps later layout passes from saving the
                        // size again and calling the API again.
                        rcv_ad_images.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // store half of the measured grid height as the ad item size
                        sharedPrefsManager.saveInteger(SplashHomeActivity.this, "item_size", rcv_ad_images.getMeasuredHeight() / 2);
                        callApi();
                    }
                }
            });
        }
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "GlobalData.full_ad.size():---> " + GlobalData.full_ad.size());
                //------------ for ads --------------
                if (GlobalData.full_ad.size() > 0) {
                    int index = 0;
                    try {
                        // If reading the value throws, index stays 0 and rotation restarts from
                        // the first ad.
                        index = sharedPrefsManager.getIntegerValue(getApplicationContext(), "index");
                    } catch (Exception e) {
                    }
                    if (index>=GlobalData.full_ad.size()){
                        index = 0;
                        sharedPrefsManager.saveInteger(getApplicationContext(), "index", index);
                    }
                    Log.e("index", "index" + index);
                    GlobalData.AD_index = index;
                    index=index+1;

                    sharedPrefsManager.saveInteger(getApplicationContext(), "index", index);
                }
                // MainActivity is started before the ad activity, so the ad sits on top and
                // closing it goes back to MainActivity.
                Intent intent = new Intent(SplashHomeActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                if (GlobalData.full_ad.size()>0) {
                    Log.e("TAG", "display ad: ");
                    Intent intent_ad = new Intent(SplashHomeActivity.this, FullScreenAdActivity.class);
                    startActivity(intent_ad);
                }
            }
        });

        tv_retry_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApi();
            }
        });
    }

    /**
     * Online, the panels are hidden behind a progress dialog while the request runs. Offline, the
     * settings alert and the no-connection panel with its retry text are shown, and ads are marked
     * as not shown.
     */
    private void callApi() {
        if (NetworkManager.isInternetConnected(this)) {
            iv_half_logo.setVisibility(View.INVISIBLE);
            ll_ad_data.setVisibility(View.INVISIBLE);
            ll_no_connection.setVisibility(View.INVISIBLE);
            share.ShowProgressDialog(SplashHomeActivity.this,"please wait..");
            get_request_ads_api();
        } else {
            NetworkManager.showInternetSettingsAlert(SplashHomeActivity.this);
            share.isAdShow = false;
            ll_adview.setVisibility(View.VISIBLE);
            iv_half_logo.setVisibility(View.VISIBLE);
            ll_ad_data.setVisibility(View.GONE);
            ll_no_connection.setVisibility(View.VISIBLE);
        }
    }

    private void get_request_ads_api() {
        Log.e("TAG", "call ad api");
        AdListRequest request = new AdListRequest();
        request.setPackage_name("" + getPackageName());
        APIRequest apiRequest = new APIRequest("AdAPI");
        apiRequest.get_AdList(request, callBackRequestAds);
    }

    /**
     * A status of "1" with a non-empty list shows the grid, rewrites the cache and rebuilds the
     * full ads. Any other answer hides the ad panel and rebuilds from whatever cache is left. A
     * parse error or a failed request shows the no-connection panel.
     */
    ResponseCallback callBackRequestAds = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(Object object) {
            share.hideProgressDialog();
            Log.e("TAG", "RequestCardsResponse");
            // Both lists are cleared before parsing. If parsing then throws, offline_list stays
            // empty and no download pass starts.
            list.clear();
            offline_list.clear();
            if (object instanceof AdListResponse) {
                try {
                    AdListResponse data = (AdListResponse) object;
                    Log.e("TAG", data.getStatus());
                    if (data != null && data.getStatus().equals("1")) {
                        Log.e("TAG", "" + data);
                        if (data.getData().size() > 0) {
                            list.addAll(data.getData());
                            offline_list.addAll(data.getData());
                            // Only this branch overwrites the cache, so an empty or non-"1" answer
                            // keeps the previous cached ads.
                            tinyDB.putAdListObject("splash_ad_data",offline_list);
                            SplashAdImageAdapter adImageAdapter = new SplashAdImageAdapter(SplashHomeActivity.this, list);
                            rcv_ad_images.setAdapter(adImageAdapter);
                            ll_adview.setVisibility(View.VISIBLE);
                            iv_half_logo.setVisibility(View.VISIBLE);
                            ll_ad_data.setVisibility(View.VISIBLE);
                            ll_no_connection.setVisibility(View.GONE);
                            share.isAdShow = true;

                            // This reloads offline_list from the cache just written and starts a
                            // new download pass, whose results replace any from the earlier pass.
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
                        // A non-"1" status leaves "false" and the returned url in share's static
                        // fields for other screens to read.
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
        public void ResponseFailCallBack(Object object) {
            share.hideProgressDialog();
            Log.e("ResponseFailCallBack", "ResponseFailCallBack");
            hideViews();
        }

        @Override
        public void ResponseSuccessCallBack(String object) {
            share.hideProgressDialog();
            Log.e("TAG3", "AD DATA : " + object.toString());

        }
    };

    /**
     * Sets the same view state as the offline branch of callApi, but shows no settings alert.
     */
    private void hideViews() {
        share.isAdShow = false;
        ll_adview.setVisibility(View.VISIBLE);
        iv_half_logo.setVisibility(View.VISIBLE);
        ll_ad_data.setVisibility(View.GONE);
        ll_no_connection.setVisibility(View.VISIBLE);
    }

    /**
     * If the cache is empty, offline_list keeps what it has (empty after an API answer), and the
     * pass still runs. With no entries, onPostExecute clears full_ad and saves "[]".
     */
    private void Offline_Data() {

        ArrayList<AdListDataResponse> ad_data = tinyDB.getAdListObject("splash_ad_data");
        if (ad_data.size()>0){
            offline_list.clear();
            for (int i=0;i<ad_data.size();i++){
                offline_list.add(ad_data.get(i));
            }

        }
        new DownLoadFullAdData().execute("");
    }

    /**
     * A new instance is made for each execute call, so every pass has its own bitmaps, positions
     * and list copy.
     */
    private class DownLoadFullAdData extends AsyncTask<String, Void, Void> {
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
                    // Entries with a null or empty image URL are skipped without an entry in
                    // position, so the stored indices still point at the right items in the copy.
                    if (offline_list.get(i).getFull_thumb_image() != null && !offline_list.get(i).getFull_thumb_image().equalsIgnoreCase("")) {
                        try {
                        // Glide's get() blocks until the image is decoded, which is why the load
                        // runs in doInBackground and not on the main thread.
                        Bitmap theBitmap = Glide.
                                with(SplashHomeActivity.this).
                                load(offline_list.get(i).getFull_thumb_image()).asBitmap().into(300, 300).
                                get();
                        Log.e("bitmap", "bitmap" + theBitmap);
                        bitmaps.add(theBitmap);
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
            // Clearing and refilling happen together in onPostExecute on the main thread, so a
            // start click never sees a half-built full_ad.
            GlobalData.full_ad.clear();
            for (int k = 0; k < position.size(); k++) {
                AdListDataResponse model;
                // Entries in position index into this pass's copy of offline_list, which a refresh
                // of the screen's list does not change.
                model = offline_list.get(position.get(k));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // bitmaps and position grow together, one entry per image that loaded, so bitmaps.get(k)
                // always pairs with position.get(k). Each bitmap is at most 300x300 and is
                // re-encoded as JPEG at quality 100.
                bitmaps.get(k).compress(Bitmap.CompressFormat.JPEG, 100, baos);
                String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                // The image URL is replaced by the Base64 JPEG text, so later readers of full_ad
                // get image data instead of an address.
                model.setFull_thumb_image(encodedImage);
                GlobalData.full_ad.add(model);
            }
            Log.e("asaaa", "sdsadas" + GlobalData.full_ad.size());
            Gson gson = new Gson();
            String jsonad = gson.toJson(GlobalData.full_ad);
            // The whole list is saved as JSON under "full_ad_img" and replaced on every pass.
            sharedPrefsManager.saveString(getApplicationContext(), "full_ad_img", jsonad);
        }
    }
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(SplashHomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_exit);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        TextView tv_rate = dialog.findViewById(R.id.tv_rate);
        TextView tv_message = dialog.findViewById(R.id.tv_message);
        TextView tv_no = dialog.findViewById(R.id.tv_no);
        TextView tv_yes = dialog.findViewById(R.id.tv_yes);
        tv_message.setText("Would you like to try more?");
        tv_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // The market scheme opens an installed store app. If no app handles it,
                    // ActivityNotFoundException switches to the web store page.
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
                    // cancel comes right after dismiss on a dialog already being dismissed, so the
                    // more-apps call is the step that matters.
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
        // This runs on every resume, but the file check below lets the copy happen only while the
        // database file is missing.
        new CopyDB().execute("");
    }

    public class CopyDB extends AsyncTask<String, Void, Boolean> {
        @SuppressLint("SdCardPath")
        @Override
        protected void onPreExecute() {
            try {
                // The databases path is built by hand from the package name under /data/data.
                File f = new File("/data/data/" + SplashHomeActivity.this.getPackageName() + "/databases/Cartoon.sql");
                Log.e("File Of Local DataBAse", "f  : " + f);
                if (!f.exists()) {
                    try {
                        dba.open();
                        dba.close();
                        System.out.println("DAtabase Is copying.....");

                        // The static stream must be set before copyDataBase() runs.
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
        protected Boolean doInBackground(String... params) {
            Boolean flag = false;
            try {
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }


            return flag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

}
