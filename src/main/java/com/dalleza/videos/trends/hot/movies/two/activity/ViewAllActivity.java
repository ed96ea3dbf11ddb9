/*
 * Shows one level of a category tree as a grid fetched from a remote API, and sends a tapped item
 * either to a new copy of this screen or to the video list. onCreate fixes the title and ids, then
 * builds the toolbar and the grid. initViews calls get_all_videos_list when the list is empty, and
 * the reply arrives in callBackRequestAllCategories. Each result path shows exactly one of the
 * progress bar, the grid or the empty view. Before starting the next screen, a tap writes its
 * target into the static share fields.
 */
package com.dalleza.videos.trends.hot.movies.two.activity;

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
import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.two.adapter.ViewAll_Adapter;
import com.dalleza.videos.trends.hot.movies.two.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.two.api.ResponseCallback;
import com.dalleza.videos.trends.hot.movies.three.model.ViewAll_Model;
import com.dalleza.videos.trends.hot.movies.three.response.Video_Request;
import com.dalleza.videos.trends.hot.movies.three.response.cat;
import com.dalleza.videos.trends.hot.movies.three.share.NetworkManager;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.util.ArrayList;

/**
 * Lists the children of one category in a 3-column grid. Which list is fetched is decided by the
 * static fields share.TITLE_VIEW_ALL, share.TASK_ID_VIEW_ALL and share.CAT_ID_VIEW_ALL, which the
 * caller must set before starting this activity; nothing is read from the Intent. The screen keeps
 * its own copy of them (also in its saved state), as a nested screen sets them again.
 */
public class ViewAllActivity extends AppCompatActivity {
    ImageView img_back;

    TextView tv_video_category_name;
    ImageView iv_search;
    protected Button errorButtonRetry;
    /**
     * True from onResume until onStop or onDestroy; the interstitial close listener checks it
     * before opening the video list.
     */
    private boolean isInForeGround;
    /**
     * Copied once in onCreate and used for the title and the request, so a nested screen that
     * overwrites the share statics leaves this screen unchanged.
     */
    private String title_view_all;
    private int task_id_view_all, cat_id_view_all;


    ProgressBar loading_progress_bar_view_all;
    RecyclerView recycler_all_videos;
    ViewAll_Adapter viewAll_adapter;
    /**
     * The adapter holds this same list, so the callback clears and refills this instance rather
     * than replacing it.
     */
    ArrayList<cat> video_list = new ArrayList<>();

    /**
     * Shown when there is no network, no data, a status other than 1, an exception or a failed
     * request.
     */
    View txt_no_all_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all);
        // On first launch the empty Bundle makes each getter return its share default. For
        // example, share.CAT_ID_VIEW_ALL = 7 gives cat_id_view_all 7, and after recreation the
        // saved 7 is kept even if a nested screen has since set the static to 12.
        Bundle state = savedInstanceState != null ? savedInstanceState : new Bundle();
        title_view_all = state.getString("title_view_all", share.TITLE_VIEW_ALL);
        task_id_view_all = state.getInt("task_id_view_all", share.TASK_ID_VIEW_ALL);
        cat_id_view_all = state.getInt("cat_id_view_all", share.CAT_ID_VIEW_ALL);
        // The fields must be set first: setupActionBar shows the title, and initViews may send the
        // request with cat_id_view_all.
        setupActionBar();
        initViews();


    }

    @Override
    protected void onResume() {
        super.onResume();

        isInForeGround = true;
        // Asks the application to load ads whenever it reports none loaded, so an interstitial may
        // be ready for the next tap.
        if (!MainApplication.getInstance().isLoaded()) {
            MainApplication.getInstance().LoadAds();
        }


    }

    private void setupActionBar() {
        img_back = (ImageView)findViewById(R.id.img_back);
        iv_search = (ImageView)findViewById(R.id.iv_search);
        tv_video_category_name = findViewById(R.id.tv_video_category_name);
        tv_video_category_name.setText(title_view_all);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }


    private void initViews() {
        loading_progress_bar_view_all = findViewById(R.id.loading_progress_bar_view_all);
        recycler_all_videos = findViewById(R.id.recycler_all_videos);
        // Three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ViewAllActivity.this, 3);
        recycler_all_videos.setLayoutManager(gridLayoutManager);

        viewAll_adapter = new ViewAll_Adapter(ViewAllActivity.this, video_list, new ViewAll_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position, String name, String category, int stage, int id) {

                // A stage of 1 opens a nested screen; any other stage opens VideoListActivity,
                // possibly after an interstitial.
                if(stage==1){
                    // Nested level: open another view-all screen for this item
                    share.TITLE_VIEW_ALL = name;
                    // Task id 1 makes the new screen request "stage_1" instead of "view_all".
                    share.TASK_ID_VIEW_ALL = 1;
                    share.CAT_ID_VIEW_ALL=id;
                    Intent intent = new Intent(ViewAllActivity.this,ViewAllActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);

                }else {
                    // When requestNewInterstitial returns false, the video list opens at once;
                    // when it returns true, opening waits for the ad's close event.
                    if (!MainApplication.getInstance().requestNewInterstitial()) {
                        share.TITLE_OF_CATEGORY = category;
                        share.CATEGORY_NAME = name;
                        Intent i = new Intent(getApplicationContext(), VideoListActivity.class);
                        startActivity(i);
                    } else {
                        MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // If the screen was stopped while the ad was showing, the close
                                // event does nothing: no reset of the ad fields and no navigation.
                                if (isInForeGround) {
                                    // The listener, ad and request references are cleared before
                                    // LoadAds is called again.
                                    MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                                    MainApplication.getInstance().mInterstitialAd = null;
                                    MainApplication.getInstance().ins_adRequest = null;
                                    MainApplication.getInstance().LoadAds();

                                    share.TITLE_OF_CATEGORY = category;
                                    share.CATEGORY_NAME = name;
                                    final Intent i = new Intent(getApplicationContext(), VideoListActivity.class);
                                    startActivity(i);
                                }
                            }

                            // Only the close event leads to the video list; this and onAdLoaded
                            // just call super.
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
        errorButtonRetry = findViewById(R.id.error_button_retry);
        errorButtonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_all_videos_list();
            }
        });

        // A non-empty list is shown directly without a request; an empty one triggers a fetch.
        if (video_list.size() > 0) {
            Log.e("TAG", "size-->" + video_list.size());
            synchronized (viewAll_adapter) {
                txt_no_all_video.setVisibility(View.GONE);
                loading_progress_bar_view_all.setVisibility(View.GONE);
                recycler_all_videos.setVisibility(View.VISIBLE);
                viewAll_adapter.notifyDataSetChanged();
                // The grid gets its adapter only here or on a successful reply, so it has none
                // before the first data.
                recycler_all_videos.setAdapter(viewAll_adapter);
            }

        } else {
            Log.e("TAG", "size-->" + video_list.size());
            get_all_videos_list();
        }


    }

    /**
     * With a connection, shows only the progress bar and sends the request. Without one, shows the
     * empty view at once, where the retry button calls this method again.
     */
    private void get_all_videos_list() {
        if (NetworkManager.isInternetConnected(ViewAllActivity.this)) {

            txt_no_all_video.setVisibility(View.GONE);
            recycler_all_videos.setVisibility(View.GONE);
            loading_progress_bar_view_all.setVisibility(View.VISIBLE);
            Log.e("TAG", "NET CONN...");


            Video_Request video_request = new Video_Request();
            video_request.setId(cat_id_view_all);


            APIRequest apiRequest;
            // Task id 0 selects the "view_all" request and any other value selects "stage_1";
            // nested screens always set 1.
            if(task_id_view_all == 0){
                apiRequest = new APIRequest("view_all");

            }else {
                apiRequest = new APIRequest("stage_1");

            }
            // The reply comes back through callBackRequestAllCategories.
            apiRequest.get_ViewAll_videos(video_request, callBackRequestAllCategories);

        } else {
            recycler_all_videos.setVisibility(View.GONE);
            loading_progress_bar_view_all.setVisibility(View.GONE);
            txt_no_all_video.setVisibility(View.VISIBLE);
            Log.e("TAG", "NET NOT CONN...");
        }

    }

    /**
     * Turns the API reply into one of three visible states: the filled grid, or the empty view for
     * no data or failure.
     */
    ResponseCallback callBackRequestAllCategories = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(Object response) {
            Log.e("object", "RequestCardsResponse");


            // A response of any other type is ignored and leaves the views as they were.
            if (response instanceof ViewAll_Model) {

                try {
                    ViewAll_Model viewAll_model = (ViewAll_Model) response;

                    Log.e("TAG", "ResponseSuccessCallBack:---------> " + viewAll_model.getData());
                    // The list is cleared before the status is checked; a status other than 1
                    // shows the empty view with its retry button.
                    video_list.clear();
                    if (viewAll_model != null && viewAll_model.getStatus() == 1) {

                        // A null data list throws here and ends in the catch below, which shows
                        // the same empty view as zero items.
                        if (viewAll_model.getData().size() > 0) {
                            video_list.addAll(viewAll_model.getData());
                            // The adapter is notified and then attached, because the grid may not
                            // have one yet.
                            viewAll_adapter.notifyDataSetChanged();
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
                    recycler_all_videos.setVisibility(View.GONE);
                    loading_progress_bar_view_all.setVisibility(View.GONE);
                    txt_no_all_video.setVisibility(View.VISIBLE);
                }
            }
        }

        // A failed request keeps whatever is in video_list but hides the grid behind the empty
        // view.
        @Override
        public void ResponseFailCallBack(Object object) {
            recycler_all_videos.setVisibility(View.GONE);
            loading_progress_bar_view_all.setVisibility(View.GONE);
            txt_no_all_video.setVisibility(View.VISIBLE);

            Log.e("ResponseFailCallBack", "ResponseFailCallBack");

        }

        // The String form of success only logs; the grid is filled only by a ViewAll_Model reply.
        @Override
        public void ResponseSuccessCallBack(String object) {
            Log.e("ResponseSuccessCallBack", "ResponseSuccessCallBack");

        }
    };


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onCreate, so a recreated screen requests the same
        // category.
        outState.putString("title_view_all", title_view_all);
        outState.putInt("task_id_view_all", task_id_view_all);
        outState.putInt("cat_id_view_all", cat_id_view_all);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home item behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInForeGround = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // onResume sets the flag again when the screen returns to the foreground.
        isInForeGround = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
