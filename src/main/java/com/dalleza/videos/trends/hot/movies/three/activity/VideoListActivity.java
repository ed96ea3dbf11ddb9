/*
 * Shows a paged list of YouTube search results for the category held in static `share` fields,
 * sorted by a filter the user picks from the options menu. onCreate wires the views and, when
 * online, calls getVideosData for page one. The next and previous controls build a URL from the
 * page tokens of the last response and call getVideosPrevData. Both requests report to
 * callBackVideoList, which refills the list, builds a new adapter, stores the new tokens and shows
 * the paging bars. Tapping an item copies its fields into static `share` and `Config` fields and
 * opens the player, either at once or after an interstitial ad closes.
 */
package com.dalleza.videos.trends.hot.movies.three.activity;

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
import com.dalleza.videos.trends.hot.movies.two.activity.YoutubePlayerActivity;
import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
import com.dalleza.videos.trends.hot.movies.three.MainApplication;
import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.two.adapter.Youtube_Adapter;
import com.dalleza.videos.trends.hot.movies.three.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.three.api.ResponseCallback;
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

public class VideoListActivity extends AppCompatActivity implements View.OnClickListener {


    private Context context;
    private Toolbar toolbar;
    private Youtube_Model youtube_model;
    private RecyclerView rv_video;
    private Youtube_Adapter youtube_adapter;
    private ImageView img_back, iv_search;
    /**
     * True between onResume and onStop. The ad-close listener reads it to pick a branch: both
     * branches open the player, but only the foreground branch resets the shared interstitial and
     * calls LoadAds.
     */
    private boolean isInForeGround;
    private LinearLayoutManager linearLayoutManager;
    private Button btn_retry;
    private TextView tv_video_categgory;
    private DBAdapter dbAdapter;
    private Cursor cursor;
    /**
     * Backing list given to each new Youtube_Adapter. The success callback clears and refills it,
     * and item clicks cast its entries to VideoListDataResponse.
     */
    private List<Object> list = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics;
    private SwipyRefreshLayout swipyrefreshlayout;
    private SharedPrefsManager sharedPrefsManager;
    private LinearLayout btn_next, btn_previous;
    private LinearLayout btn_next1, btn_previous1, ll_top_view, ll_bottom_view;
    private TextView tv_page, tv_page1;
    private NestedScrollView nv_view;
    private CardView cardView;
    private CheckBox checkBox;
    private float scale;
    /**
     * Page tokens from the latest successful response. They start empty and are overwritten with
     * whatever the response returns, so the next controls check next_page for null before using
     * it.
     */
    private String next_page = "", previous_page = "";
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1072772517";
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;
    public static final int ITEMS_PER_AD = 10;
    private int native_count = 0;

    /**
     * Sets up the toolbar, restores the saved sort position, finds the views and wires the
     * listeners. It fetches page one only when a connection is present; offline it hides the list
     * and shows the retry button instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        sharedPrefsManager = new SharedPrefsManager();
        // Read before getVideosData runs, because that method maps filter_pos to
        // share.CATEGORY_FILTER. onCreateOptionsMenu also uses it as an item index, so the saved
        // value must be a valid position in menu_main.
        filter_pos = sharedPrefsManager.getIntegerValue(this, "POS");
        dbAdapter = new DBAdapter(this);
        findViews();

        // The leading "0" in the label pads single digits, so page 1 reads "Page : 01".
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
        Log.e("TAG", "share.CATEGORY_NAME :" + share.CATEGORY_NAME);
        tv_video_categgory.setVisibility(View.VISIBLE);
        tv_video_categgory.setText(share.CATEGORY_NAME);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rv_video.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so that nv_view scrolls the whole page. The success callback
        // scrolls nv_view back to the top.
        rv_video.setNestedScrollingEnabled(false);

        if (NetworkManager.isInternetConnected(VideoListActivity.this)) {
            Visibility_method();
            // Page one has no previous page, so both previous controls start disabled. Either next
            // control enables them again.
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
     * Index of the sort order: 0 relevance, 1 date, 2 viewCount, 3 rating. It is stored in the
     * "POS" preference and turned into share.CATEGORY_FILTER by getVideosData.
     */
    int filter_pos = 0;

    /**
     * Ticks the item at filter_pos. The invalidateOptionsMenu calls in onOptionsItemSelected make
     * the framework rebuild the menu, which moves the tick to the new choice.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.getItem(filter_pos).setChecked(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_relevance:
                // The menu is rebuilt later on the main thread, so filter_pos already holds the
                // new value when this method runs again.
                invalidateOptionsMenu();
                filter_pos = 0;
                // The choice is saved under "POS", which onCreate reads back into filter_pos.
                sharedPrefsManager.saveInteger(this, "POS", 0);
                // getVideosData sets CATEGORY_FILTER again from filter_pos, to the same value, and
                // reloads from page one.
                share.CATEGORY_FILTER = "relevance";
                getVideosData();
                break;
            case R.id.menu_upload_date:
                invalidateOptionsMenu();
                filter_pos = 1;
                sharedPrefsManager.saveInteger(this, "POS", 1);
                share.CATEGORY_FILTER = "date";
                getVideosData();
                break;
            case R.id.menu_view_count:
                invalidateOptionsMenu();
                filter_pos = 2;
                sharedPrefsManager.saveInteger(this, "POS", 2);
                share.CATEGORY_FILTER = "viewCount";
                getVideosData();
                break;
            case R.id.menu_rating:
                invalidateOptionsMenu();
                filter_pos = 3;
                sharedPrefsManager.saveInteger(this, "POS", 3);
                share.CATEGORY_FILTER = "rating";
                getVideosData();
                break;
            // Items not listed here, such as the toolbar's home button, go to the default handling
            // and report its result.
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Binds the view fields. It must run before any listener is set or any label is written, which
     * is the order onCreate keeps.
     */
    private void findViews() {
        rv_video = (RecyclerView) findViewById(R.id.rv_video);
        rv_video.setFocusable(false);
        btn_retry = (Button) findViewById(R.id.btn_retry);
        tv_video_categgory = (TextView) findViewById(R.id.tv_video_category);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        img_back = (ImageView) findViewById(R.id.img_back);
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

    /**
     * One handler serves every clickable view, matched by identity. Retry reloads page one, next
     * and previous move one page using the stored tokens, search opens SearchActivity and back
     * closes this screen.
     */
    @Override
    public void onClick(View view) {
        if (view == btn_retry) {
            if (NetworkManager.isInternetConnected(VideoListActivity.this)) {
                Visibility_method();
                // share.API is assigned here, but the fetch below sends the share.SUB_URL that
                // getVideosData builds itself.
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
            btn_previous.setEnabled(true);
            btn_previous1.setEnabled(true);
            Visibility_method();
            share.PAGE++;
            // This uses next_page from the last successful response. On the last page that token
            // is absent, and next does nothing.
            share.SUB_URL = Url.YOUTUBE_SEARCH + share.TITLE_OF_CATEGORY + Url.YOUTUBE_API1 + share.API_KEY + Url.YOUTUBE_API2 + share.CATEGORY_FILTER + Url.YOUTUBE_API_NEXT_PAGE2 + next_page;
            share.PAGE_TOCKEN = next_page;
            getVideosPrevData();
            // From page 9, PAGE becomes 10 and the label reads "Page :10" with no padding; from
            // page 8 it becomes 9 and reads "Page : 09".
            if (share.PAGE < 10) {
                tv_page.setText("Page : 0" + share.PAGE);
                tv_page1.setText("Page : 0" + share.PAGE);
            } else {
                tv_page.setText("Page :" + share.PAGE);
                tv_page1.setText("Page :" + share.PAGE);
            }
        } else if (view == btn_previous) {
            if (share.PAGE != 1) {
                Visibility_method();
                share.PAGE--;
                share.SUB_URL = Url.YOUTUBE_SEARCH + share.TITLE_OF_CATEGORY + Url.YOUTUBE_API1 + share.API_KEY + Url.YOUTUBE_API2 + share.CATEGORY_FILTER + Url.YOUTUBE_API_NEXT_PAGE2 + previous_page;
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
            share.SUB_URL = Url.YOUTUBE_SEARCH + share.TITLE_OF_CATEGORY + Url.YOUTUBE_API1 + share.API_KEY + Url.YOUTUBE_API2 + share.CATEGORY_FILTER + Url.YOUTUBE_API_NEXT_PAGE2 + next_page;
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
            if (share.PAGE != 1) {
                Visibility_method();
                share.PAGE--;
                share.SUB_URL = Url.YOUTUBE_SEARCH + share.TITLE_OF_CATEGORY + Url.YOUTUBE_API1 + share.API_KEY + Url.YOUTUBE_API2 + share.CATEGORY_FILTER + Url.YOUTUBE_API_NEXT_PAGE2 + previous_page;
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
            finish();
        }
    }


    /**
     * Handles responses for both getVideosData and getVideosPrevData. A usable VideoListResponse
     * replaces the page; a failure, an exception or an unusable response calls Visibility_method,
     * which leaves retry showing.
     */
    ResponseCallback callBackVideoList = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(Object object) {
            Log.e("object", "RequestCategoryResponse");
            // The list is cleared before the type check, so a response of any other type still
            // leaves it empty.
            list.clear();
            try {
                if (object instanceof VideoListResponse) {
                    VideoListResponse data = ((VideoListResponse) object);
                    if (data != null && !data.equals("")) {
                        // These tokens become the URL suffix for the next and previous controls,
                        // so they must be stored before any paging click.
                        next_page = data.getNextPageToken();
                        previous_page = data.getPrevPageToken();
                        list.addAll(data.getItems());
                        // Each page gets a new adapter instead of a change notice on the old one.
                        // The click listener is then attached to this new adapter.
                        youtube_adapter = new Youtube_Adapter(VideoListActivity.this, list);
                        rv_video.setAdapter(youtube_adapter);
                        // Scrolls back to the top so the new page starts at its first item.
                        nv_view.scrollTo(0, 0);
                        btn_retry.setVisibility(View.GONE);
                        ll_top_view.setVisibility(View.VISIBLE);
                        ll_bottom_view.setVisibility(View.VISIBLE);
                        rv_video.setVisibility(View.VISIBLE);
                        nv_view.setVisibility(View.VISIBLE);

                        youtube_adapter.setEventListener(new Youtube_Adapter.EventListener() {
                            @Override
                            public void onItemViewClicked(int position) {
                                Log.e("Yaeye!", "setEventListener");
                                // position indexes into list. The size check skips clicks while
                                // the list is empty.
                                if (list.size() != 0) {
                                    // Every entry comes from data.getItems(), so the cast relies
                                    // on that list holding VideoListDataResponse items.
                                    final VideoListDataResponse menuItem = (VideoListDataResponse) list.get(position);
                                    // When no interstitial is shown, open the player right away; otherwise open it once the ad closes
                                    if (!MainApplication.getInstance().requestNewInterstitial()) {
                                        // The immediate branch sets share.PROGRESS before filling
                                        // the video fields. The after-ad branches below do not set
                                        // it.
                                        share.PROGRESS = true;
                                        Config.YOUTUBE_VIDEO_CODE = menuItem.getId().getVideoId();
                                        share.THUMB_URL = menuItem.getSnippet().getThumbnails().getMedium().getUrl();
                                        share.VIDEO_ID = menuItem.getId().getVideoId();
                                        share.VIDEO_NAME = menuItem.getSnippet().getTitle();
                                        share.DESCRIPTION = menuItem.getSnippet().getDescription();
                                        share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=" + menuItem.getId().getVideoId();
                                        Intent i = new Intent(getApplicationContext(), YoutubePlayerActivity.class);
                                        startActivity(i);
                                    } else {
                                        // Replaces any listener on the shared interstitial.
                                        // onAdClosed then fills the same video fields and opens
                                        // the player, so the video starts only after the ad is
                                        // dismissed.
                                        MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                super.onAdClosed();
                                                // In the foreground, the used interstitial and its
                                                // request are cleared and LoadAds is called before
                                                // the player opens. The else branch opens the player
                                                // without that reset.
                                                if (isInForeGround) {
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

                            // Left empty, so delete events from the adapter have no effect on this
                            // screen.
                            @Override
                            public void onDeleteMember(int position) {
                            }
                        });
                    } else {
                        Log.e("TAG", "not null  : ELSE");
                        Visibility_method();
                    }
                } else {
                    Log.e("TAG", "instanceof : ELSE");
                }
                // The dialog is hidden after every success path, including unusable responses. The
                // catch hides it too, so an exception while building the page does not leave it on
                // screen.
                share.hideProgressDialog();
            } catch (Exception e) {
                share.hideProgressDialog();
                Log.e("TAG", "Exception .." + e.getMessage());
                Visibility_method();
            }
        }

        @Override
        public void ResponseFailCallBack(Object error) {
            Log.e("TAG", "Rsponse Fail...");
            Visibility_method();
            share.hideProgressDialog();
        }

        // The plain-string success only dismisses the dialog. It leaves the list and the tokens
        // unchanged.
        @Override
        public void ResponseSuccessCallBack(String success_response_string) {
            share.hideProgressDialog();
        }
    };

    /**
     * Sends the share.SUB_URL that onClick has just built, token included, through
     * get_VideoPrevList. SUB_URL must be set before the call, and the result arrives in
     * callBackVideoList.
     */
    private void getVideosPrevData() {
        share.ShowProgressDialog(VideoListActivity.this, "Loading...");
        VideoListRequest request = new VideoListRequest();
        // String concatenation turns a null SUB_URL into the text "null" rather than passing null.
        request.setTitle("" + share.SUB_URL);
        APIRequest mAPIRequest = new APIRequest("VideoAPI");
        mAPIRequest.get_VideoPrevList(request, callBackVideoList);
    }

    /**
     * Loads the first page for the current filter. The URL is built without a page token, so
     * share.PAGE starts again from 1; the paging tokens come with the response.
     */
    private void getVideosData() {
        share.PAGE = 1;
        tv_page.setText("Page : 0" + share.PAGE);
        tv_page1.setText("Page : 0" + share.PAGE);

        // A filter_pos outside 0 to 3 matches no branch and leaves the previous CATEGORY_FILTER in
        // place.
        if (filter_pos == 0) {
            share.CATEGORY_FILTER = "relevance";
        } else if (filter_pos == 1) {
            share.CATEGORY_FILTER = "date";
        } else if (filter_pos == 2) {
            share.CATEGORY_FILTER = "viewCount";
        } else if (filter_pos == 3) {
            share.CATEGORY_FILTER = "rating";
        }
        // With filter_pos 2, for example, the URL ends with the YOUTUBE_API2 part followed by
        // "viewCount", with no page token.
        share.SUB_URL = Url.YOUTUBE_SEARCH + share.TITLE_OF_CATEGORY + Url.YOUTUBE_API1 + share.API_KEY + Url.YOUTUBE_API2 + share.CATEGORY_FILTER;
        share.ShowProgressDialog(VideoListActivity.this, "Loading...");
        VideoListRequest request = new VideoListRequest();
        request.setTitle("" + share.SUB_URL);
        APIRequest mAPIRequest = new APIRequest("VideoAPI");
        mAPIRequest.get_VideoList(request, callBackVideoList);
    }

    /**
     * Hides both paging bars and the list and shows retry. INVISIBLE keeps the list's space in the
     * layout. It runs before each load and after each failure, and a usable response reverses it.
     */
    private void Visibility_method() {
        ll_top_view.setVisibility(View.GONE);
        ll_bottom_view.setVisibility(View.GONE);
        rv_video.setVisibility(View.INVISIBLE);
        btn_retry.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the screen as visible for the ad-close listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isInForeGround = true;
    }

    /**
     * Cleared once the screen is no longer visible, so an ad closed after that takes the
     * background branch.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isInForeGround = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad-close listener set on the shared interstitial holds this screen, so it goes with it.
        if (MainApplication.getInstance().mInterstitialAd != null) {
            MainApplication.getInstance().mInterstitialAd.setAdListener(null);
        }
    }
}
