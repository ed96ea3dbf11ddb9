/*
 * Runs a keyword video search and shows the results one page at a time in a RecyclerView framed by
 * two page-navigation bars. A search from the keyboard action or the search icon builds a request
 * URL in share.API from the query text, the API key and the current sort filter, then
 * getVideosData sends the request through APIRequest. Results come back to callBackVideoList,
 * which refills list, rebuilds the adapter and stores the next and previous page tokens. The next
 * and previous buttons reuse those tokens through getVideosPrevData and move the page counter.
 * Paging, sort and selected-video state live in static fields of share rather than in this
 * instance.
 */
package com.dalleza.videos.trends.hot.movies.two.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles retry, the search icon and the four paging buttons, telling them apart by
 * reference comparison with the stored views.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private DBAdapter dbAdapter;
    protected Handler handler;
    private float scale;
    private RecyclerView rv_video;
    private TextView tv_no_videos,tv_page,tv_page1;
    private LinearLayoutManager linearLayoutManager;
    private Youtube_Model youtube_model;
    private SharedPrefsManager sharedPrefsManager;
    private CheckBox checkBox;
    private Youtube_Adapter youtube_adapter;
    private Button btn_retry,btn_search,btn_cancel;
    private LinearLayout btn_next,btn_previous,btn_next1,btn_previous1,ll_top_view,ll_bottom_view,ll_scrollview;
    /**
     * Spacing between ad slots. With native_count 0 and 25 videos, addNativeExpressAds inserts at
     * 0 (size 26), 10 (size 27) and 20 (size 28), then stops at 30 because 30 > 28.
     */
    public static final int ITEMS_PER_AD = 10;
    /**
     * Typed as Object so video entries and NativeExpressAdView entries can share one list. The
     * adapter is built over this same instance, and the list is cleared before paging requests and
     * again on every successful response.
     */
    private List<Object> list = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics;
    private NestedScrollView nv_view;
    private CardView cardView;
    /**
     * Height in dp handed to AdSize for each native ad; the width is computed at run time from the
     * ad card.
     */
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1072772517";
    private ImageView iv_back,iv_search;
    private EditText et_searchable;
    private ProgressDialog pd;
    /**
     * Page tokens from the most recent response. They start empty and take whatever the response
     * returns, which may be null; the next buttons are ignored while next_page is null.
     */
    private String next_page = "",previous_page = "";
    private boolean isInForeGround;
    /**
     * First list index used by the ad insertion and ad sizing loops.
     */
    private int native_count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        handler = new Handler();
        sharedPrefsManager = new SharedPrefsManager();
        findViews();

        // share.PAGE1 is static, so it keeps its value from earlier visits; it is reset here so
        // paging starts from page 1 on each new instance.
        share.PAGE1 = 1;
        tv_page.setText("Page : 0"+share.PAGE);
        tv_page1.setText("Page : 0"+share.PAGE);

        btn_retry.setOnClickListener(this);
        rv_video.setHasFixedSize(true);
        iv_search.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_previous.setOnClickListener(this);
        btn_next1.setOnClickListener(this);
        btn_previous1.setOnClickListener(this);

        // The page bars and result area stay hidden until a successful response with items shows
        // them.
        ll_top_view.setVisibility(View.GONE);
        ll_bottom_view.setVisibility(View.GONE);
        ll_scrollview.setVisibility(View.GONE);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_video.setLayoutManager(linearLayoutManager);

        // With nested scrolling off, the list scrolls as part of the surrounding NestedScrollView,
        // which the response handler scrolls back to the top for each new page.
        rv_video.setNestedScrollingEnabled(false);

        et_searchable.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; for any other action handled stays false, so
                // the system processes it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    //***** hide key-board

                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // Only an exactly empty query is rejected; a query of spaces passes and is
                    // sent.
                    if (!et_searchable.getText().toString().equals("")) {

                        if (NetworkManager.isInternetConnected(SearchActivity.this)) {

                            // Puts the screen in its loading state before the request, so the
                            // retry button is already visible if the request fails.
                            Visibility_method();

                            // A new search always starts on page 1, so there is nothing before it
                            // to go back to.
                            btn_previous.setEnabled(false);
                            btn_previous1.setEnabled(false);

                            share.PAGE1 = 1;
                            tv_page.setText("Page : 0"+share.PAGE1);
                            tv_page1.setText("Page : 0"+share.PAGE1);

                            Log.e("TAG", "url =>" + Url.YOUTUBE_API + et_searchable.getText().toString() + Url.YOUTUBE_API1 + share.API_KEY + Url.YOUTUBE_API2 + share.CATEGORY_FILTER);

                            // The query text is concatenated as typed between the fixed URL parts;
                            // the result is stored in static shared state rather than passed to
                            // the request.
                            share.API = Url.YOUTUBE_API + et_searchable.getText().toString() + Url.YOUTUBE_API1 + share.API_KEY + Url.YOUTUBE_API2 + share.CATEGORY_FILTER;

                            getVideosData();

                        } else {
                            Log.e("TAG", "else");

                            // Offline: the empty-result message and the list are hidden and only
                            // the retry button remains.
                            tv_no_videos.setVisibility(View.GONE);
                            rv_video.setVisibility(View.GONE);
                            btn_retry.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(SearchActivity.this, "Enter text first", Toast.LENGTH_SHORT).show();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the text; results already on screen stay until the next search.
                et_searchable.setText("");
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The checked item is chosen by index, so menu_main's item order must match the filter_pos
        // values: 0 relevance, 1 date, 2 viewCount, 3 rating.
        menu.getItem(filter_pos).setChecked(true);


        return true;
    }

    /**
     * Index of the chosen sort order, starting at 0 (relevance) for every new instance;
     * getVideosData turns it back into the filter string.
     */
    int filter_pos = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each sort case stores its index, saves it under "POS", sets the filter string and
        // refetches page 1. Because getVideosData rebuilds CATEGORY_FILTER from filter_pos, the
        // index and string set here must agree.
        switch (item.getItemId()) {

            case R.id.menu_rating:

                // The menu is rebuilt after this handler returns, so onCreateOptionsMenu sees the
                // new filter_pos and moves the check mark.
                invalidateOptionsMenu();

                filter_pos = 3;

                sharedPrefsManager.saveInteger(this, "POS", 3);

                share.CATEGORY_FILTER = "rating";

                getVideosData();

                break;
            case R.id.menu_relevance:

                invalidateOptionsMenu();

                filter_pos = 0;
                sharedPrefsManager.saveInteger(this, "POS", 0);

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
            default:
                // Items not listed here are passed to the superclass, and its result is returned.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Must run after setContentView and before onCreate wires listeners; otherwise the fields are
     * still null when they are used.
     */
    private void findViews() {

        tv_no_videos = (TextView) findViewById(R.id.tv_no_videos);
        rv_video = (RecyclerView) findViewById(R.id.rv_video);
        rv_video.setFocusable(false);

        btn_retry = (Button) findViewById(R.id.btn_retry);
        et_searchable = (EditText) findViewById(R.id.et_searchable);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_search = (Button) findViewById(R.id.btn_search);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        btn_next = (LinearLayout) findViewById(R.id.btn_next);
        btn_previous = (LinearLayout) findViewById(R.id.btn_previous);
        btn_next1 = (LinearLayout) findViewById(R.id.btn_next1);
        btn_previous1 = (LinearLayout) findViewById(R.id.btn_previous1);
        ll_top_view = (LinearLayout) findViewById(R.id.ll_top_view);
        ll_bottom_view = (LinearLayout) findViewById(R.id.ll_bottom_view);
        tv_page = (TextView) findViewById(R.id.tv_page);
        tv_page1 = (TextView) findViewById(R.id.tv_page1);
        ll_scrollview = (LinearLayout) findViewById(R.id.ll_scrollview);
        nv_view = (NestedScrollView) findViewById(R.id.nv_view);
    }

    @Override
    public void onClick(View v) {

        // Retry reloads page 1 of whatever text is in the field; unlike the search icon it does
        // not reject empty text.
        if (v == btn_retry) {

            list.clear();

            if (NetworkManager.isInternetConnected(this)) {

                Visibility_method();

                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                share.PAGE1 = 1;
                tv_page.setText("Page : 0"+share.PAGE1);
                tv_page1.setText("Page : 0"+share.PAGE1);

                share.API = Url.YOUTUBE_API + et_searchable.getText().toString() + Url.YOUTUBE_API1 + share.API_KEY + Url.YOUTUBE_API2 + share.CATEGORY_FILTER;
                getVideosData();

            } else {
                rv_video.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
            }
        } else if (v == iv_search) {

            if (!et_searchable.getText().toString().equals("")) {

                if (NetworkManager.isInternetConnected(this)) {

                    Visibility_method();

                    btn_previous.setEnabled(false);

                    share.PAGE1 = 1;
                    tv_page.setText("Page : 0"+share.PAGE1);
                    tv_page1.setText("Page : 0"+share.PAGE1);

                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    share.API = Url.YOUTUBE_API + et_searchable.getText().toString() + Url.YOUTUBE_API1 + share.API_KEY + Url.YOUTUBE_API2 + share.CATEGORY_FILTER;

                    getVideosData();

                } else {
                    tv_no_videos.setVisibility(View.GONE);
                    rv_video.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Enter text first", Toast.LENGTH_SHORT).show();
            }

        } else if (v == btn_next && next_page != null) {

            list.clear();

            if (!et_searchable.getText().toString().equals("")) {

                if (NetworkManager.isInternetConnected(this)) {

                    btn_previous.setEnabled(true);
                    btn_previous1.setEnabled(true);

                    Visibility_method();

                    // The counter moves before the request is sent. For example, on page 9 it
                    // becomes 10 and the label drops the zero padding ("Page :10"), while page 3
                    // shows "Page : 03".
                    share.PAGE1 = share.PAGE1 + 1;
                    // The next-page URL is the query, key and filter followed by the stored token;
                    // the token is also copied to share.PAGE_TOCKEN.
                    share.API = Url.YOUTUBE_API_NEXT_PAGE + et_searchable.getText().toString() + Url.YOUTUBE_API_NEXT_PAGE1 + share.API_KEY + Url.YOUTUBE_API_NEXT_PAGE1_1 + share.CATEGORY_FILTER + Url.YOUTUBE_API_NEXT_PAGE2 + next_page;

                    share.PAGE_TOCKEN = next_page;

                    // Paging has to go through getVideosPrevData, because getVideosData forces
                    // share.PAGE1 back to 1 and would undo the increment above.
                    getVideosPrevData();

                    if (share.PAGE1 < 10) {
                        tv_page.setText("Page : 0"+share.PAGE1);
                        tv_page1.setText("Page : 0"+share.PAGE1);
                    } else {
                        tv_page.setText("Page :"+share.PAGE1);
                        tv_page1.setText("Page :"+share.PAGE1);
                    }

                } else {
                    tv_no_videos.setVisibility(View.GONE);
                    rv_video.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(this, "Enter text first", Toast.LENGTH_SHORT).show();
            }

        } else if (v == btn_previous) {

            // On page 1 the click is ignored, so these buttons never take the counter below 1.
            if (share.PAGE1 != 1) {

                list.clear();

                if (NetworkManager.isInternetConnected(this)) {

                    Visibility_method();

                    share.PAGE1 = share.PAGE1 - 1;

                    // Built like the next-page URL, but with the previous-page token from the last
                    // response.
                    share.API = Url.YOUTUBE_API_NEXT_PAGE + et_searchable.getText().toString() + Url.YOUTUBE_API_NEXT_PAGE1 + share.API_KEY + Url.YOUTUBE_API_NEXT_PAGE1_1 + share.CATEGORY_FILTER + Url.YOUTUBE_API_NEXT_PAGE2 + previous_page;

                    share.PAGE_TOCKEN = previous_page;

                    getVideosPrevData();

                    if (share.PAGE1 < 10) {
                        tv_page.setText("Page : 0"+share.PAGE1);
                        tv_page1.setText("Page : 0"+share.PAGE1);
                    } else {
                        tv_page.setText("Page :"+share.PAGE1);
                        tv_page1.setText("Page :"+share.PAGE1);
                    }

                } else {
                    tv_no_videos.setVisibility(View.GONE);
                    rv_video.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }
            }
        } else if (v == btn_next1 && next_page != null) {

            list.clear();

            if (!et_searchable.getText().toString().equals("")) {

                if (NetworkManager.isInternetConnected(this)) {

                    btn_previous1.setEnabled(true);
                    btn_previous.setEnabled(true);

                    Visibility_method();

                    share.PAGE1 = share.PAGE1 + 1;

                    share.API = Url.YOUTUBE_API_NEXT_PAGE + et_searchable.getText().toString() + Url.YOUTUBE_API_NEXT_PAGE1 + share.API_KEY + Url.YOUTUBE_API_NEXT_PAGE1_1 + share.CATEGORY_FILTER + Url.YOUTUBE_API_NEXT_PAGE2 + next_page;

                    share.PAGE_TOCKEN = next_page;

                    getVideosPrevData();

                    if (share.PAGE1 < 10) {

                        tv_page.setText("Page : 0"+share.PAGE1);
                        tv_page1.setText("Page : 0"+share.PAGE1);

                    } else {
                        tv_page.setText("Page :"+share.PAGE1);
                        tv_page1.setText("Page :"+share.PAGE1);
                    }

                } else {
                    tv_no_videos.setVisibility(View.GONE);
                    rv_video.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }

            } else {
                Toast.makeText(this, "Enter text first", Toast.LENGTH_SHORT).show();
            }

        } else if (v == btn_previous1) {

            if (share.PAGE1 != 1) {

                list.clear();

                if (NetworkManager.isInternetConnected(this)) {

                    Visibility_method();

                    share.PAGE1 = share.PAGE1 - 1;
                    share.API = Url.YOUTUBE_API_NEXT_PAGE + et_searchable.getText().toString() + Url.YOUTUBE_API_NEXT_PAGE1 + share.API_KEY + Url.YOUTUBE_API_NEXT_PAGE1_1 + share.CATEGORY_FILTER + Url.YOUTUBE_API_NEXT_PAGE2 + previous_page;

                    share.PAGE_TOCKEN = previous_page;

                    getVideosPrevData();

                    if (share.PAGE1 < 10) {
                        tv_page.setText("Page : 0"+share.PAGE1);
                        tv_page1.setText("Page : 0"+share.PAGE1);
                    } else {
                        tv_page.setText("Page :"+share.PAGE1);
                        tv_page1.setText("Page :"+share.PAGE1);
                    }

                } else {
                    tv_no_videos.setVisibility(View.GONE);
                    rv_video.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Used for both paging directions. It leaves share.PAGE1 as the caller set it, sets the
     * request title from share.SUB_URL, and sends through get_VideoPrevList to the same callback
     * as a fresh search.
     */
    private void getVideosPrevData() {

        share.TITLE_OF_CATEGORY = "" + et_searchable.getText().toString();

        // The dialog opened here is closed on every path through callBackVideoList.
        share.ShowProgressDialog(SearchActivity.this, "Loading...");

        VideoListRequest request = new VideoListRequest();
        request.setTitle("" + share.SUB_URL);

        APIRequest apiRequest = new APIRequest("VideoAPI");
        apiRequest.get_VideoPrevList(request, callBackVideoList);
    }

    /**
     * Sends a fresh first-page request for the query. The filter string is rebuilt from
     * filter_pos, and a value outside 0 to 3 leaves share.CATEGORY_FILTER as it was.
     */
    private void getVideosData() {

        if (filter_pos == 0) {
            share.CATEGORY_FILTER = "relevance";
        } else if (filter_pos == 1) {
            share.CATEGORY_FILTER = "date";
        } else if (filter_pos == 2) {
            share.CATEGORY_FILTER = "viewCount";
        } else if (filter_pos == 3) {
            share.CATEGORY_FILTER = "rating";
        }

        share.TITLE_OF_CATEGORY = "" + et_searchable.getText().toString();

        // Resets the counter and both labels, so a fresh search or sort change always reports page
        // 1.
        share.PAGE1 = 1;
        tv_page.setText("Page : 0"+share.PAGE1);
        tv_page1.setText("Page : 0"+share.PAGE1);

        share.ShowProgressDialog(SearchActivity.this, "Loading...");

        VideoListRequest request = new VideoListRequest();
        request.setTitle("" + et_searchable.getText().toString());

        APIRequest apiRequest = new APIRequest("VideoAPI");
        apiRequest.get_VideoList(request, callBackVideoList);

    }

    /**
     * Loading and error state: it hides the page bars and the empty message, makes the list
     * INVISIBLE (it keeps its layout space, unlike GONE) and shows retry. It is called before each
     * request and on every failure path.
     */
    private void Visibility_method() {

        ll_top_view.setVisibility(View.GONE);
        ll_bottom_view.setVisibility(View.GONE);
        ll_scrollview.setVisibility(View.GONE);

        tv_no_videos.setVisibility(View.GONE);
        rv_video.setVisibility(View.INVISIBLE);
        btn_retry.setVisibility(View.VISIBLE);

    }

    /**
     * Receives results for both first-page and paging requests. The Object overloads handle a
     * parsed response or a failure; the String overload only closes the dialog.
     */
    ResponseCallback callBackVideoList = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(Object object) {

            Log.e("object", "RequestCategoryResponse");

            // Cleared first, so a response never appends to the previous page's entries.
            list.clear();

            try {
                // Any other object type is only logged; the dialog still closes below, and the
                // screen stays in the loading state with retry visible.
                if (object instanceof VideoListResponse) {

                    VideoListResponse data = (VideoListResponse) object;

                    if (data != null && !data.equals("")) {

                        // The tokens are replaced even when the page has no items, so the next
                        // paging click uses this response's tokens.
                        next_page = data.getNextPageToken();
                        previous_page = data.getPrevPageToken();

                        // Zero items shows the no-videos message instead of the list and page
                        // bars.
                        if (data.getItems().size() > 0) {

                            list.addAll(data.getItems());

                            Log.e("TAG","First Title : "+data.getItems().get(0).getSnippet().getTitle());

                            tv_no_videos.setVisibility(View.GONE);
                            btn_retry.setVisibility(View.GONE);
                            rv_video.setVisibility(View.VISIBLE);
                            ll_top_view.setVisibility(View.VISIBLE);
                            ll_bottom_view.setVisibility(View.VISIBLE);
                            ll_scrollview.setVisibility(View.VISIBLE);
                            // A new adapter is created for each response instead of notifying the
                            // old one, so the click listener must be attached again each time, as
                            // below.
                            youtube_adapter = new Youtube_Adapter(SearchActivity.this, list);
                            rv_video.setAdapter(youtube_adapter);

                            // Returns the outer scroll view to the top so each new page starts at
                            // its first result.
                            nv_view.scrollTo(0, 0);

                            youtube_adapter.setEventListener(new Youtube_Adapter.EventListener() {
                                @Override
                                public void onDeleteMember(int position) {

                                }

                                @Override
                                public void onItemViewClicked(int position) {

                                    Log.e("Yaeye!", "setEventListener");

                                    // Position is used as a direct index into list. The cast
                                    // assumes that slot holds a video entry; an ad view there
                                    // would throw ClassCastException.
                                    if (list.size() != 0) {

                                        VideoListDataResponse vdData = (VideoListDataResponse) list.get(position);

                                        // YoutubePlayerActivity is started without extras, so
                                        // these static fields must all be set before
                                        // startActivity.
                                        Config.YOUTUBE_VIDEO_CODE = vdData.getId().getVideoId();
                                        share.THUMB_URL = vdData.getSnippet().getThumbnails().getMedium().getUrl();
                                        share.VIDEO_ID = vdData.getId().getVideoId();
                                        share.VIDEO_NAME = vdData.getSnippet().getTitle();
                                        share.DESCRIPTION = vdData.getSnippet().getDescription();
                                        // Share link built from the video id alone.
                                        share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=" + vdData.getId().getVideoId();

                                        Intent i = new Intent(SearchActivity.this, YoutubePlayerActivity.class);
                                        startActivity(i);
                                    }
                                }
                            });
                        } else {
                            rv_video.setVisibility(View.GONE);
                            ll_top_view.setVisibility(View.GONE);
                            ll_bottom_view.setVisibility(View.GONE);
                            ll_scrollview.setVisibility(View.GONE);
                            tv_no_videos.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Log.e("TAG","not null  : ELSE");
                        Visibility_method();

                    }
                } else {

                    Log.e("TAG","instanceof : ELSE");
                }

                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_searchable.getWindowToken(), 0);

                share.hideProgressDialog();

            } catch (Exception e) {
                share.hideProgressDialog();
                Log.e("TAG", "Exception .." + e.getMessage());
                Visibility_method();
            }
        }

        @Override
        public void ResponseFailCallBack(Object object) {
            Log.e("TAG", "Rsponse Fail...");
            Visibility_method();

            share.hideProgressDialog();
        }

        @Override
        public void ResponseSuccessCallBack(String object) {

            share.hideProgressDialog();
        }
    };


    // add native ads to the list
    private void addNativeExpressAds() {

        Log.e("size of updated list","======> "+ list.size());
        Log.e("size of native_count","======> "+ native_count);

        // The loop bound is read again on each pass, so it grows with every insert; insertion
        // stops once i passes the grown size.
        for (int i = native_count; i <= list.size() ; i += ITEMS_PER_AD){
            NativeExpressAdView adView = new NativeExpressAdView(this);
            list.add(i, adView);
        }
    }

    // set up and load the native express ads
    private void setUpAndLoadNativeExpressAds() {


        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // ad size for the Native Express ad. Barring this, the actual size of the ad may be
        // incorrect.
        rv_video.post(new Runnable() {
            @Override
            public void run() {

                NativeExpressAdView adView;

                // Density converts pixels to dp. For example, a 1080 px card with no padding at
                // density 3.0 gives an ad width of 360 dp, so AdSize is 360 by 150.
                scale = getResources().getDisplayMetrics().density;

                for (int i = native_count; i <= list.size() ; i += ITEMS_PER_AD) {

                    // Each slot visited here must already hold an ad view, which
                    // addNativeExpressAds places at the same indexes.
                    adView = (NativeExpressAdView) list.get(i);

                    cardView = (CardView) findViewById(R.id.ad_card_view);

                    try {

                        // Set the ad size and ad unit ID for each Native Express ad in the items list.

                        final int adWidth =
                                cardView.getWidth()
                                        - cardView.getPaddingLeft()
                                        - cardView.getPaddingRight();

                        AdSize adSize = new AdSize((int) (adWidth / scale), NATIVE_EXPRESS_AD_HEIGHT);
                        adView.setAdSize(new AdSize(adSize.getWidth(),adSize.getHeight()));

                        adView.setAdUnitId(getApplicationContext().getResources().getString(R.string.native_ads));

                        // Load the first Native Express ad in the items list.
                        if (adView.getAdSize() != null) {
                            loadNativeExpressAd(0);
                        }

                    } catch (NullPointerException e) {}
                }
            }
        });
    }

    // load ad in list
    private void loadNativeExpressAd(final int index) {

        if (index >= list.size()) {
            return;
        }

        Object item = list.get(index);

        // A non-ad entry at an expected ad slot fails loudly instead of being skipped.
        if (!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException(
                    "Expected item at index " + index + " to be a Native Express ad.");
        }

        final NativeExpressAdView adView = (NativeExpressAdView) item;

        // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous Native Express ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                        + " load the next Native Express ad in the items list.");
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }
        });


        // Load the Native Express ad.
        if(adView.getAdSize() != null) {
            Log.e("TAG", "ads_load");
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            Log.e("TAG", "****** not_load ******");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG","****** onResume ******");

        if(share.CHECK_BOX){
            share.CHECK_BOX = false;

            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {

                try {
                    rv_video.findViewHolderForAdapterPosition(position);
                    check_Fav(checkBox,share.VIDEO_NAME);
                } catch (NullPointerException e){}

            }
            try {
                youtube_adapter.notifyDataSetChanged();
            } catch (NullPointerException e){}
        }
    }

    /**
     * Checks the box when the database returns at least one row for the video name and clears it
     * otherwise; any exception leaves the box as it was.
     */
    private void check_Fav(CheckBox cb_fav,final String videoName){

        try {
            Cursor cursor = dbAdapter.getSingleFavData(videoName);
            if (cursor.moveToFirst()) {
                // Every row sets the same checked state, so duplicate rows give the same result as
                // one.
                do {

                    Log.e("VIDEO_NAME", "name =>" + videoName);

                    cb_fav.setChecked(true);

                } while (cursor.moveToNext());

            } else {
                cb_fav.setChecked(false);
            }
        } catch (Exception e){

        }
    }

}
