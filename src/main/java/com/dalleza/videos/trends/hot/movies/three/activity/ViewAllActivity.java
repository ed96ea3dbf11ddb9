/*
 * Loads one level of a category tree from the API and shows it as a 3-column grid. A tap on an
 * item either opens a new instance of this screen for the next level (stage 1) or opens
 * VideoListActivity, sometimes only after a shared interstitial ad is closed. The request
 * parameters are fixed in onCreate. get_all_videos_list sends the request, and
 * callBackRequestAllCategories refills video_list and switches between the grid, the progress bar
 * and the empty view. isInForeGround decides whether a deferred ad-close navigation may still run.
 */
package com.dalleza.videos.trends.hot.movies.three.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.dalleza.videos.trends.hot.movies.three.MainApplication;
import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.adapter.ViewAll_Adapter;
import com.dalleza.videos.trends.hot.movies.three.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.three.api.ResponseCallback;
import com.dalleza.videos.trends.hot.movies.three.model.ViewAll_Model;
import com.dalleza.videos.trends.hot.movies.three.response.Video_Request;
import com.dalleza.videos.trends.hot.movies.three.response.cat;
import com.dalleza.videos.trends.hot.movies.three.share.NetworkManager;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.util.ArrayList;

/**
 * Shows one level of a category tree in a 3-column grid; what it loads is read from the static
 * fields in share, so the caller must set TITLE_VIEW_ALL, TASK_ID_VIEW_ALL and CAT_ID_VIEW_ALL
 * before starting it. The screen keeps its own copy of them (also in its saved state), as a nested
 * screen sets them again.
 */
public class ViewAllActivity extends AppCompatActivity {

    RecyclerView recycler_all_videos;
    ProgressBar loading_progress_bar_view_all;
    ImageView img_back, iv_search;
    TextView tv_video_category_name;

    /**
     * The adapter gets this same list object, so the reply handler clears and refills it in place
     * rather than replacing it, then calls notifyDataSetChanged.
     */
    ArrayList<cat> video_list = new ArrayList<>();
    /**
     * Shared empty and error view, shown when offline, on an empty list, on a status other than 1,
     * on a parsing exception and on a failed request.
     */
    View txt_no_all_video;
    ViewAll_Adapter viewAll_adapter;

    protected Button errorButtonRetry;
    /**
     * Set true in onResume and false in onStop and onDestroy; read only by the interstitial close
     * listener.
     */
    private boolean isInForeGround;
    private String title_view_all;
    /**
     * task_id_view_all picks the endpoint in get_all_videos_list: 0 sends "view_all" and any other
     * value sends "stage_1".
     */
    private int task_id_view_all, cat_id_view_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all);
        // On first creation there is no saved state, so the empty bundle makes each read fall back
        // to the share value. After recreation the saved values win, so if a nested screen has
        // since set CAT_ID_VIEW_ALL to 7, this screen still keeps its own id.
        Bundle state = savedInstanceState != null ? savedInstanceState : new Bundle();
        title_view_all = state.getString("title_view_all", share.TITLE_VIEW_ALL);
        task_id_view_all = state.getInt("task_id_view_all", share.TASK_ID_VIEW_ALL);
        cat_id_view_all = state.getInt("cat_id_view_all", share.CAT_ID_VIEW_ALL);
        // Runs after the fields are read, because it puts title_view_all into the header text.
        setupActionBar();

        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        isInForeGround = true;
        // Asks the application to load an ad whenever it reports none loaded, so one may be ready
        // for the next item tap.
        if(!MainApplication.getInstance().isLoaded()){
            MainApplication.getInstance().LoadAds();
        }
    }

    private void setupActionBar() {
        img_back = (ImageView) findViewById(R.id.img_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        tv_video_category_name = (TextView) findViewById(R.id.tv_video_category_name);
        tv_video_category_name.setText(title_view_all);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        loading_progress_bar_view_all = (ProgressBar) findViewById(R.id.loading_progress_bar_view_all);
        recycler_all_videos = (RecyclerView) findViewById(R.id.recycler_all_videos);

        // The 3 is the span count, so items fill rows of three columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,3);
        recycler_all_videos.setLayoutManager(mLayoutManager);
        viewAll_adapter = new ViewAll_Adapter(this, video_list, new ViewAll_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String name, String keyword, int stage, int id) {
                // Stage 1 items open another level of the grid, and all other stages open the
                // video list.
                if (stage == 1) {
                      /*VIEW ALL OF VIEW ALL*/

                    share.TITLE_VIEW_ALL = name;
                    // Task id 1 makes the nested screen call "stage_1". The share fields must be
                    // set before startActivity, because the new screen reads them in its onCreate.
                    share.TASK_ID_VIEW_ALL = 1;
                    share.CAT_ID_VIEW_ALL = id;
                    Intent intent = new Intent(ViewAllActivity.this, ViewAllActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    // A false result navigates at once. A true result defers navigation to
                    // onAdClosed of the shared interstitial.
                    if (!MainApplication.getInstance().requestNewInterstitial()) {
                        share.TITLE_OF_CATEGORY = keyword;
                        share.CATEGORY_NAME = name;
                        Intent i = new Intent(getApplicationContext(), VideoListActivity.class);
                        startActivity(i);
                    } else {

                        // Replaces any listener already on the shared ad; keyword and name are
                        // captured from this tap.
                        MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // If the screen is stopped or destroyed when the ad closes,
                                // nothing runs: no navigation and no reset of the shared ad
                                // fields.
                                if (isInForeGround) {
                                    MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                                    // The shared ad and its request are cleared before LoadAds so
                                    // that a fresh interstitial is requested for the next tap.
                                    MainApplication.getInstance().mInterstitialAd = null;
                                    MainApplication.getInstance().ins_adRequest = null;
                                    MainApplication.getInstance().LoadAds();

                                    // Sets the same share fields as the direct path, which
                                    // VideoListActivity is opened with.
                                    share.TITLE_OF_CATEGORY = keyword;
                                    share.CATEGORY_NAME = name;
                                    Intent i = new Intent(getApplicationContext(), VideoListActivity.class);
                                    startActivity(i);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);

                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                            }
                        });
                    }
                }
            }
        });

        txt_no_all_video = findViewById(R.id.txt_no_all_video);
        // Retry simply repeats the whole request with the same stored id and task id.
        errorButtonRetry = (Button) findViewById(R.id.error_button_retry);
        errorButtonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_all_videos_list();
            }
        });

        // video_list is empty when created and initViews runs only from onCreate, so in practice
        // the else branch runs and starts the load.
        if (video_list.size() > 0) {
            Log.e("TAG","size-->"+video_list.size());
            synchronized (viewAll_adapter) {
                txt_no_all_video.setVisibility(View.GONE);
                loading_progress_bar_view_all.setVisibility(View.GONE);
                recycler_all_videos.setVisibility(View.VISIBLE);
                viewAll_adapter.notifyDataSetChanged();
                recycler_all_videos.setAdapter(viewAll_adapter);
            }
        } else {
            Log.e("TAG","size-->"+video_list.size());
            get_all_videos_list();
        }
    }


    private void get_all_videos_list() {

        // When offline no request is sent; the empty view stays up until retry is pressed with a
        // connection.
        if (NetworkManager.isInternetConnected(this)) {
            txt_no_all_video.setVisibility(View.GONE);
            recycler_all_videos.setVisibility(View.GONE);
            // Only the progress bar is visible while the request is pending; the reply handler
            // hides it again.
            loading_progress_bar_view_all.setVisibility(View.VISIBLE);
            Log.e("TAG", "NET CONN...");


            Video_Request request = new Video_Request();
            // The request carries only the category id; the endpoint alone tells the two modes
            // apart.
            request.setId(cat_id_view_all);

            APIRequest apiRequest ;
            if (task_id_view_all == 0) {
                apiRequest = new APIRequest("view_all");
            } else {
                apiRequest = new APIRequest("stage_1");
            }

            // The reply comes back through callBackRequestAllCategories, which updates video_list
            // and the views.
            apiRequest.get_ViewAll_videos(request, callBackRequestAllCategories);

        } else {

            recycler_all_videos.setVisibility(View.GONE);
            loading_progress_bar_view_all.setVisibility(View.GONE);
            txt_no_all_video.setVisibility(View.VISIBLE);

            Log.e("TAG", "NET NOT CONN...");
        }
    }


    /**
     * Each outcome of the Object callback hides the progress bar, except a reply that is not a
     * ViewAll_Model, which changes nothing.
     */
    ResponseCallback callBackRequestAllCategories = new ResponseCallback() {

        @Override
        public void ResponseSuccessCallBack(Object object) {

            Log.e("object", "RequestCardsResponse");
            if (object instanceof ViewAll_Model) {

                try {

                    ViewAll_Model data = (ViewAll_Model) object;
                    Log.e("TAG", "ResponseSuccessCallBack:---------> " + data.getData());
                    // The list is cleared before the status check, so a reply with a status other
                    // than 1 leaves the grid empty and shows the empty view.
                    video_list.clear();
                    if (data != null && data.getStatus() == 1) {
                        // A status-1 reply with an empty list ends in the empty view, the same as
                        // a failure.
                        if (data.getData().size() > 0) {

                            video_list.addAll(data.getData());

                            viewAll_adapter.notifyDataSetChanged();
                            // Attaching the adapter here means the grid has no adapter until the
                            // first successful reply; a later retry sets the same adapter again.
                            recycler_all_videos.setAdapter(viewAll_adapter);
                            txt_no_all_video.setVisibility(View.GONE);
                            loading_progress_bar_view_all.setVisibility(View.GONE);
                            recycler_all_videos.setVisibility(View.VISIBLE);

                        } else {

                            recycler_all_videos.setVisibility(View.GONE);
                            loading_progress_bar_view_all.setVisibility(View.GONE);
                            txt_no_all_video.setVisibility(View.VISIBLE);

                        }


                    } else {
                        Log.e("data", "else");
                        recycler_all_videos.setVisibility(View.GONE);
                        loading_progress_bar_view_all.setVisibility(View.GONE);
                        txt_no_all_video.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    // Any exception thrown while reading the reply ends in the empty view instead
                    // of crashing the screen.
                    recycler_all_videos.setVisibility(View.GONE);
                    loading_progress_bar_view_all.setVisibility(View.GONE);
                    txt_no_all_video.setVisibility(View.VISIBLE);

                }
            }
        }

        @Override
        public void ResponseSuccessCallBack(String object) {
            // A plain string reply is only logged, so the views stay as they were, including the
            // progress bar.
            Log.e("ResponseSuccessCallBack", "ResponseSuccessCallBack");

        }

        @Override
        public void ResponseFailCallBack(Object object) {

            // A failed request shows the empty view, leaving retry as the way to load again.
            recycler_all_videos.setVisibility(View.GONE);
            loading_progress_bar_view_all.setVisibility(View.GONE);
            txt_no_all_video.setVisibility(View.VISIBLE);

            Log.e("ResponseFailCallBack", "ResponseFailCallBack");
        }
    };


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or a recreated screen would fall back
        // to the current share values.
        outState.putString("title_view_all", title_view_all);
        outState.putInt("task_id_view_all", task_id_view_all);
        outState.putInt("cat_id_view_all", cat_id_view_all);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home action goes back the same way as the header's back image.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before the listener is removed, so a close event that still arrives does not
        // navigate.
        isInForeGround = false;
        // The ad-close listener set on the shared interstitial holds this screen, so it goes with it.
        if (MainApplication.getInstance().mInterstitialAd != null) {
            MainApplication.getInstance().mInterstitialAd.setAdListener(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After onStop, closing an interstitial does not open VideoListActivity from this screen.
        isInForeGround = false;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();

    }
}
