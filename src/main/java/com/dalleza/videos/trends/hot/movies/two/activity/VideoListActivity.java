/*
 * Shows one page of YouTube search results for the category in share.CATEGORY_NAME, lets the user
 * page through them and change the sort order, and opens a video. onCreate wires the views and,
 * when online, calls getVideosData for the first page. The sort menu and the retry button call
 * getVideosData again, while the next and previous controls build a URL with a page token and call
 * getVideosPrevData. Both requests report to callBackVideoList, which keeps the response's page
 * tokens, replaces the list and adapter, and reveals the page bars. State such as the URL, page
 * number, filter and chosen video lives in static fields of share, so it outlasts this screen, and
 * the page tokens always come from the last successful response.
 */
package com.dalleza.videos.trends.hot.movies.two.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
import com.dalleza.videos.trends.hot.movies.three.MainApplication;
import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.two.adapter.Youtube_Adapter;
import com.dalleza.videos.trends.hot.movies.two.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.two.api.ResponseCallback;
import com.dalleza.videos.trends.hot.movies.three.model.Youtube_Model;
import com.dalleza.videos.trends.hot.movies.three.request.VideoListRequest;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListDataResponse;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListResponse;
import com.dalleza.videos.trends.hot.movies.three.share.Config;
import com.dalleza.videos.trends.hot.movies.three.share.NetworkManager;
import com.dalleza.videos.trends.hot.movies.three.share.SharedPrefsManager;
import com.dalleza.videos.trends.hot.movies.three.share.Url;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks in onClick, which tells the controls apart by comparing the clicked view
 * with the stored view fields.
 */
public class VideoListActivity extends AppCompatActivity implements View.OnClickListener{

    private Context context;
    private RecyclerView rv_video;
    private LinearLayoutManager linearLayoutManager;
    private Youtube_Adapter youtube_adapter;
    private Button btn_retry;
    private TextView tv_video_categgory;
    private DBAdapter dbAdapter;
    private Cursor cursor;
    private SwipyRefreshLayout swipyrefreshlayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    private CardView cardView;
    private Toolbar toolbar;
    private CheckBox checkBox;

    private ImageView iv_search,img_back;
    private boolean isInForeGround;
    /**
     * Backing list for the current page, handed to each new adapter. Every success callback clears
     * and refills it, and item clicks read their entry from it by adapter position.
     */
    private List<Object> list = new ArrayList<>();
    private Youtube_Model youtube_model;
    /**
     * Two pairs of page controls that do the same thing; both page labels are updated together
     * whenever the page changes.
     */
    private LinearLayout btn_next, btn_previous,btn_next1, btn_previous1;
    private TextView tv_page,tv_page1;
    private float scale;
    /**
     * Page tokens from the last successful response, empty until one arrives; a null next_page
     * makes both next controls do nothing.
     */
    private String next_page = "", previous_page = "";
    private int  native_count = 0;
    private NestedScrollView nv_view;

    // Your ad unit id. Replace with your actual ad unit id.
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1072772517";

    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;

    // A few constants to help us determine the frequency of our ads.
    public static final int ITEMS_PER_AD = 10;

    private LinearLayout ll_bottom_view,ll_top_view;

    private SharedPrefsManager sharedPrefsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        //getting firebase analytics instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Set up the toolbar.
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        sharedPrefsManager = new SharedPrefsManager();

        dbAdapter = new DBAdapter(VideoListActivity.this);

        findViews();

        // share.PAGE is static, so it is reset here so that a page number left from an earlier
        // screen does not carry over. The label pads one digit with a 0: page 1 shows as "Page :
        // 01".
        share.PAGE = 1;
        tv_page.setText("Page : 0" + share.PAGE);
        tv_page1.setText("Page : 0" + share.PAGE);

        btn_retry.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_previous.setOnClickListener(this);
        btn_next1.setOnClickListener(this);
        btn_previous1.setOnClickListener(this);

        rv_video.setHasFixedSize(true);

        Log.e("TAG","share.CATEGORY_NAME :" +share.CATEGORY_NAME);

        tv_video_categgory.setVisibility(View.VISIBLE);
        tv_video_categgory.setText(share.CATEGORY_NAME);

        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rv_video.setLayoutManager(linearLayoutManager);

        rv_video.setNestedScrollingEnabled(false);

        // Visibility_method hides the page bars and shows retry until the response arrives.
        // Previous starts disabled because there is no page before the first.
        if (NetworkManager.isInternetConnected(VideoListActivity.this)) {
            Visibility_method();
            btn_previous.setEnabled(false);
            btn_previous1.setEnabled(false);
            getVideosData();
        } else {
            Log.e("TAG", "else");
            rv_video.setVisibility(View.GONE);
            btn_retry.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Index of the chosen sort: 0 relevance, 1 date, 2 viewCount, 3 rating. It starts at 0 for
     * each new instance of this activity, so a fresh screen sorts by relevance.
     */
    int filter_pos = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Checks the item at position filter_pos, so the order of items in menu_main must match
        // the indices 0 to 3 set in onOptionsItemSelected.
        menu.getItem(filter_pos).setChecked(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_relevance:
                // invalidateOptionsMenu makes the menu be rebuilt through onCreateOptionsMenu,
                // which moves the check mark to the item at filter_pos. The other three cases
                // follow the same steps with their own index and filter value.
                invalidateOptionsMenu();
                filter_pos = 0;
                sharedPrefsManager.saveInteger(VideoListActivity.this, "POS", 0);
                share.CATEGORY_FILTER="relevance";
                // Changing the sort reloads from the first result set; getVideosData sets share.PAGE
                // and the page labels back to 1.
                getVideosData();
                break;
            case R.id.menu_upload_date:
                invalidateOptionsMenu();
                filter_pos = 1;
                sharedPrefsManager.saveInteger(VideoListActivity.this, "POS", 1);
                share.CATEGORY_FILTER="date";
                getVideosData();
                break;
            case R.id.menu_view_count:
                invalidateOptionsMenu();
                filter_pos = 2;
                sharedPrefsManager.saveInteger(VideoListActivity.this, "POS", 2);
                share.CATEGORY_FILTER="viewCount";
                getVideosData();
                break;
            case R.id.menu_rating:
                invalidateOptionsMenu();
                filter_pos = 3;
                sharedPrefsManager.saveInteger(VideoListActivity.this, "POS", 3);
                share.CATEGORY_FILTER="rating";
                getVideosData();
                break;
            default:
                // Items not handled here go to the base class, and its result is returned.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * Must run before any view field is used; onCreate calls it before it sets the labels,
     * listeners and list layout.
     */
    private void findViews() {
        rv_video = (RecyclerView) findViewById(R.id.rv_video);
        rv_video.setFocusable(false);
        btn_retry = (Button) findViewById(R.id.btn_retry);
        tv_video_categgory = (TextView) findViewById(R.id.tv_video_category);
        iv_search = findViewById(R.id.iv_search);
        img_back = findViewById(R.id.img_back);
        btn_next = (LinearLayout) findViewById(R.id.btn_next);
        btn_previous = (LinearLayout) findViewById(R.id.btn_previous);
        btn_next1 = (LinearLayout) findViewById(R.id.btn_next1);
        btn_previous1 = (LinearLayout) findViewById(R.id.btn_previous1);
        ll_top_view = (LinearLayout) findViewById(R.id.ll_top_view);
        ll_bottom_view = (LinearLayout) findViewById(R.id.ll_bottom_view);
        tv_page = (TextView) findViewById(R.id.tv_page);
        tv_page1 = (TextView) findViewById(R.id.tv_page1);
        nv_view = (NestedScrollView) findViewById(R.id.nv_view);
    }

    @Override
    public void onClick(View view) {

        // Retry reloads the first page with the current filter when online; offline it only keeps
        // retry visible.
        if (view == btn_retry) {
            if (NetworkManager.isInternetConnected(VideoListActivity.this)) {
                Visibility_method();
                share.API = Url.YOUTUBE_API + share.TITLE_OF_CATEGORY + Url.YOUTUBE_API1 + share.API_KEY + Url.YOUTUBE_API2 + share.CATEGORY_FILTER;
                getVideosData();

            } else {
                rv_video.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);

            }
        } else if (view == iv_search) {
            Intent i = new Intent(VideoListActivity.this, SearchActivity.class);
            startActivity(i);
        } else if (view == btn_next && next_page != null) {
            // Leaving the first page enables both previous controls; previous itself does nothing
            // while share.PAGE is 1.
            btn_previous.setEnabled(true);
            btn_previous1.setEnabled(true);
            Visibility_method();
            share.PAGE++;
            // The next-page token from the last response is added to the search URL; the counter
            // is raised before the request, whatever the request returns. On the last page the
            // response has no next token, and next does nothing.
            share.SUB_URL =Url.YOUTUBE_SEARCH+share.TITLE_OF_CATEGORY+Url.YOUTUBE_API1+share.API_KEY+Url.YOUTUBE_API2 + share.CATEGORY_FILTER + Url.YOUTUBE_API_NEXT_PAGE2 + next_page;
            share.PAGE_TOCKEN = next_page;
            getVideosPrevData();
            // One-digit pages are padded: page 9 shows "Page : 09", page 10 shows "Page :10".
            if (share.PAGE < 10) {
                tv_page.setText("Page : 0" + share.PAGE);
                tv_page1.setText("Page : 0" + share.PAGE);
            } else {
                tv_page.setText("Page :" + share.PAGE);
                tv_page1.setText("Page :" + share.PAGE);
            }

        } else if (view == btn_previous) {

            // On the first page previous does nothing. Otherwise the counter drops first and the
            // prev token from the last response is sent: going back from page 3 labels both pages
            // "Page : 02" before the response arrives.
            if (share.PAGE == 1) {
            } else {
                Visibility_method();
                share.PAGE--;
                share.SUB_URL =Url.YOUTUBE_SEARCH+share.TITLE_OF_CATEGORY+Url.YOUTUBE_API1+share.API_KEY+Url.YOUTUBE_API2 + share.CATEGORY_FILTER + Url.YOUTUBE_API_NEXT_PAGE2 + previous_page;
                share.PAGE_TOCKEN = previous_page;
                getVideosPrevData();
                if (share.PAGE < 10) {
                    tv_page.setText("Page : 0" + share.PAGE);
                    tv_page1.setText("Page : 0" + share.PAGE);
                } else {
                    tv_page.setText("Page :" + share.PAGE);
                    tv_page1.setText("Page :" + share.PAGE);
                }
            }
        } else if (view == btn_next1 && next_page != null) {
            btn_previous.setEnabled(true);
            btn_previous1.setEnabled(true);

            Visibility_method();
            share.PAGE++;
            share.SUB_URL =Url.YOUTUBE_SEARCH+share.TITLE_OF_CATEGORY+Url.YOUTUBE_API1+share.API_KEY+ Url.YOUTUBE_API2 + share.CATEGORY_FILTER + Url.YOUTUBE_API_NEXT_PAGE2 + next_page;
            share.PAGE_TOCKEN = next_page;
            getVideosPrevData();
            if (share.PAGE < 10) {
                tv_page.setText("Page : 0" + share.PAGE);
                tv_page1.setText("Page : 0" + share.PAGE);
            } else {
                tv_page.setText("Page :" + share.PAGE);
                tv_page1.setText("Page :" + share.PAGE);
            }

        } else if (view == btn_previous1) {

            if (share.PAGE == 1) {
            } else {
                Visibility_method();
                share.PAGE--;
                share.SUB_URL =Url.YOUTUBE_SEARCH+share.TITLE_OF_CATEGORY+Url.YOUTUBE_API1 + share.API_KEY + Url.YOUTUBE_API2 + share.CATEGORY_FILTER + Url.YOUTUBE_API_NEXT_PAGE2 + previous_page;
                share.PAGE_TOCKEN = previous_page;
                getVideosPrevData();
                if (share.PAGE < 10) {
                    tv_page.setText("Page : 0" + share.PAGE);
                    tv_page1.setText("Page : 0" + share.PAGE);
                } else {
                    tv_page.setText("Page :" + share.PAGE);
                    tv_page1.setText("Page :" + share.PAGE);
                }
            }
        } else if (view == img_back) {
            VideoListActivity.this.finish();
        }
    }

    /**
     * Sends share.SUB_URL, which already holds the page token, through get_VideoPrevList. Unlike
     * getVideosData it leaves share.PAGE and the labels to the caller. The progress dialog shown
     * here is hidden on every path of callBackVideoList, including the exception path.
     */
    private void getVideosPrevData() {
        share.ShowProgressDialog(VideoListActivity.this, "Loading...");

        VideoListRequest request = new VideoListRequest();
        request.setTitle("" + share.SUB_URL);
        APIRequest mApiRequest = new APIRequest("VideoAPI");
        mApiRequest.get_VideoPrevList(request, callBackVideoList);
    }

    /**
     * Sets the sort filter from filter_pos and builds the first-page URL with no page token; the
     * page counter and labels go back to 1.
     */
    private void getVideosData() {

        // filter_pos decides the filter, so a value set on share.CATEGORY_FILTER just before the
        // call is replaced by the one for filter_pos; an index outside 0 to 3 leaves the filter
        // unchanged.
        if(filter_pos == 0){
            share.CATEGORY_FILTER="relevance";
        }else if(filter_pos == 1){
            share.CATEGORY_FILTER="date";
        }else if(filter_pos == 2){
            share.CATEGORY_FILTER="viewCount";
        }else if(filter_pos == 3){
            share.CATEGORY_FILTER="rating";
        }

            // No page token is appended, so this always asks for the first result page.
            share.SUB_URL =Url.YOUTUBE_SEARCH + share.TITLE_OF_CATEGORY + Url.YOUTUBE_API1 + share.API_KEY + Url.YOUTUBE_API2 + share.CATEGORY_FILTER;

        share.PAGE = 1;
        tv_page.setText("Page : 0" + share.PAGE);
        tv_page1.setText("Page : 0" + share.PAGE);

        share.ShowProgressDialog(VideoListActivity.this, "Loading...");

        VideoListRequest request = new VideoListRequest();
        request.setTitle("" + share.SUB_URL);
        APIRequest mApiRequest = new APIRequest("VideoAPI");
        mApiRequest.get_VideoList(request, callBackVideoList);
    }


    /**
     * Shared by getVideosData and getVideosPrevData, so a first-page load and a paged load are
     * handled the same way.
     */
    ResponseCallback callBackVideoList = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(Object mObject) {
            Log.e("object", "RequestCategoryResponse");
            // The list is cleared before the type check, so a response of any other type still
            // empties it.
            list.clear();
            try {
                if (mObject instanceof VideoListResponse) {
                    VideoListResponse data = (VideoListResponse) mObject;
                    if (data != null && !data.equals("")) {

                        // Both tokens are replaced on each successful response, so the next click
                        // pages relative to what is shown now.
                        next_page = data.getNextPageToken();
                        previous_page = data.getPrevPageToken();
                        list.addAll(data.getItems());

                        // A new adapter is built for each page rather than notifying the old one;
                        // the item listener is attached to it below.
                        youtube_adapter = new Youtube_Adapter(VideoListActivity.this, list);
                        rv_video.setAdapter(youtube_adapter);

                        // Scrolls back to the top so each new page starts at its first item.
                        nv_view.scrollTo(0, 0);
                        btn_retry.setVisibility(View.GONE);

                        ll_top_view.setVisibility(View.VISIBLE);
                        ll_bottom_view.setVisibility(View.VISIBLE);
                        rv_video.setVisibility(View.VISIBLE);
                        nv_view.setVisibility(View.VISIBLE);

                        youtube_adapter.setEventListener(new Youtube_Adapter.EventListener() {
                            @Override
                            public void onItemViewClicked(int adapterPosition) {
                                Log.e("Yaeye!", "setEventListener");
                                if (list.size() != 0) {
                                        // The cast relies on the list holding
                                        // VideoListDataResponse items from data.getItems().
                                        // menuItem is final so the ad listener below can still
                                        // read it when the ad closes.
                                        final VideoListDataResponse menuItem = (VideoListDataResponse) list.get(adapterPosition);

                                    // When requestNewInterstitial returns false the player opens
                                    // at once; otherwise opening waits for the ad's close event.
                                    // Video details travel through static fields of Config and
                                    // share, and the Intent carries no extras.
                                    if (!MainApplication.getInstance().requestNewInterstitial()) {
                                        // share.PROGRESS is set only on this path, not when the
                                        // player opens after an ad.
                                        share.PROGRESS = true;
                                        Config.YOUTUBE_VIDEO_CODE = menuItem.getId().getVideoId();
                                        share.THUMB_URL = menuItem.getSnippet().getThumbnails().getMedium().getUrl();
                                        share.VIDEO_ID = menuItem.getId().getVideoId();
                                        share.VIDEO_NAME = menuItem.getSnippet().getTitle();
                                        share.DESCRIPTION = menuItem.getSnippet().getDescription();
                                        share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=" + menuItem.getId().getVideoId();

                                        Intent i = new Intent(VideoListActivity.this, YoutubePlayerActivity.class);
                                        startActivity(i);
                                    } else {
                                        // The listener replaces any earlier one on the shared ad
                                        // object, so only the most recently tapped item is opened
                                        // when the ad closes.
                                        MainApplication.getInstance().mInterstitialAd
                                                .setAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdClosed() {
                                                        super.onAdClosed();

                                                        // Code to be executed when when the interstitial ad is closed.

                                                        if (isInForeGround) {
                                                            // In the foreground the ad object and its request
                                                            // are dropped and LoadAds is called before the
                                                            // player opens.
                                                            MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                                                            MainApplication.getInstance().mInterstitialAd = null;
                                                            MainApplication.getInstance().ins_adRequest = null;
                                                            MainApplication.getInstance().LoadAds();
                                                            Config.YOUTUBE_VIDEO_CODE = menuItem.getId().getVideoId();
                                                            share.THUMB_URL = menuItem.getSnippet().getThumbnails().getMedium().getUrl();
                                                            share.VIDEO_ID = menuItem.getId().getVideoId();
                                                            share.VIDEO_NAME = menuItem.getSnippet().getTitle();
                                                            share.DESCRIPTION = menuItem.getSnippet().getDescription();
                                                            share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=" + menuItem.getId().getVideoId();

                                                            Intent i = new Intent(VideoListActivity.this, YoutubePlayerActivity.class);
                                                            startActivity(i);
                                                        } else {
                                                            // In the background the ad object is left as it is,
                                                            // and only the video details are set and the player
                                                            // is started.
                                                            Config.YOUTUBE_VIDEO_CODE = menuItem.getId().getVideoId();
                                                            share.THUMB_URL = menuItem.getSnippet().getThumbnails().getMedium().getUrl();
                                                            share.VIDEO_ID = menuItem.getId().getVideoId();
                                                            share.VIDEO_NAME = menuItem.getSnippet().getTitle();
                                                            share.DESCRIPTION = menuItem.getSnippet().getDescription();
                                                            share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=" + menuItem.getId().getVideoId();

                                                            Intent i = new Intent(VideoListActivity.this, YoutubePlayerActivity.class);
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

                            @Override
                            public void onDeleteMember(int adapterPosition) {

                            }
                        });
                    } else {
                        Log.e("TAG", "not null  : ELSE");

                        // Leaves retry visible and the page bars hidden.
                        Visibility_method();
                    }
                } else {
                    // A response of another type changes no views; they stay as they were before
                    // this callback.
                    Log.e("TAG", "instanceof : ELSE");

                }
                share.hideProgressDialog();
            } catch (Exception e) {
                // Any exception while reading the response is logged, and the dialog is hidden
                // before retry is shown again.
                share.hideProgressDialog();
                Log.e("TAG", "Exception .." + e.getMessage());

                Visibility_method();
            }
        }

        @Override
        public void ResponseFailCallBack(Object error) {
            // On failure share.PAGE keeps the value the click gave it, so the label shows the page
            // that failed to load, and the tokens stay those of the page still in the list.
            Log.e("TAG", "Rsponse Fail...");

            Visibility_method();

            share.hideProgressDialog();
        }

        @Override
        public void ResponseSuccessCallBack(String message) {
            // The string variant only hides the dialog and leaves the list, tokens and views
            // unchanged.
            share.hideProgressDialog();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Set while this screen is visible, so an interstitial closed here opens the player and
        // reloads the ad.
        isInForeGround = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Between onStop and the next onResume, a closing interstitial takes the branch that opens
        // the player without reloading the ad.
        isInForeGround = false;
    }

    /**
     * Loading or error state: hides both page bars, hides the list while keeping its space
     * (INVISIBLE), and shows retry. A successful response reverses each of these steps.
     */
    private void Visibility_method() {
        ll_top_view.setVisibility(View.GONE);
        ll_bottom_view.setVisibility(View.GONE);
        rv_video.setVisibility(View.INVISIBLE);
        btn_retry.setVisibility(View.VISIBLE);
    }
}
