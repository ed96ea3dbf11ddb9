/*
 * Searches videos by the typed text, shows one page of results in a list, and pages forward and
 * back through them. A search from the keyboard, the search icon or retry builds a request string
 * into share.API from the text, API key and sort order, resets the shared page counter share.PAGE1
 * to 1 and calls getVideosData; next and previous append the page tokens from the last response
 * and call getVideosPrevData. Both requests report to callBackVideoList, which stores the new
 * tokens, fills list, rebuilds the adapter and switches views, or falls back to the retry state
 * through Visibility_method. The sort order is kept in filter_pos, saved under the preference key
 * "POS" and mirrored in share.CATEGORY_FILTER. Tapping a result copies its details into share and
 * Config and opens YoutubePlayerActivity.
 */
package com.dalleza.videos.trends.hot.movies.three.activity;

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
import com.dalleza.videos.trends.hot.movies.two.activity.YoutubePlayerActivity;
import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick serves retry, the search icon and both pairs
 * of paging buttons; cancel and back have their own listeners.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Outer scroll container; the list inside it has nested scrolling turned off, so this view
     * does the scrolling.
     */
    private NestedScrollView nv_view;
    /**
     * Typed as Object so ad views can sit between results; the callback fills it with
     * VideoListDataResponse items and clears it before each page.
     */
    private List<Object> list = new ArrayList<>();
    private ProgressDialog pd;

    private TextView tv_no_videos;
    private TextView tv_page;
    private TextView tv_page1;

    private RecyclerView rv_video;
    private LinearLayoutManager linearLayoutManager;
    private EditText et_searchable;

    private Button btn_retry;

    private ImageView iv_back;
    private ImageView iv_search;
    private Button btn_cancel;
    private Button btn_search;

    private CardView cardView;

    /**
     * btn_next1 and btn_previous1 run the same paging code as btn_next and btn_previous, so both
     * pairs move the same counter and tokens.
     */
    private LinearLayout btn_next, btn_previous,btn_next1, btn_previous1;

    private LinearLayout ll_top_view;
    private LinearLayout ll_bottom_view;
    private LinearLayout ll_scrollview;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Page tokens from the last response. They start empty, not null, so next is not blocked
     * before any search; previous is guarded by share.PAGE1 instead.
     */
    private String next_page = "",previous_page="";
    private boolean isInForeGround;
    /**
     * Screen density, read when the ads are sized to convert pixels into dp.
     */
    private float scale;

    private Youtube_Adapter youtube_adapter;
    private Youtube_Model youtube_model;
    private SharedPrefsManager sharedPrefsManager;
    private Toolbar toolbar;
    /**
     * First list index used by the ad loops; ads go at native_count, native_count + 10, and so on.
     */
    private int native_count = 0;
    /**
     * Spacing between ads in list; loadNativeExpressAd steps by the same amount, so both must
     * agree on where ads sit.
     */
    public static final int ITEMS_PER_AD = 10;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Height given to AdSize, which is measured in dp like the width computed in
     * setUpAndLoadNativeExpressAds.
     */
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;
    private CheckBox checkBox;
    private DBAdapter dbAdapter;
    protected Handler handler;
    /**
     * Sort order index: 0 relevance, 1 date, 2 viewCount, 3 rating, matching the menu positions
     * checked in onCreateOptionsMenu.
     */
    int filter_pos = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        handler = new Handler();

        sharedPrefsManager = new SharedPrefsManager();
        // Restores the sort order last saved by onOptionsItemSelected, so both the menu check mark
        // and the first request use it.
        filter_pos = sharedPrefsManager.getIntegerValue(this, "POS");
        findViews();
        // Resets the shared counter before any request; the two labels below show share.PAGE, a
        // different field.
        share.PAGE1 = 1;
        tv_page.setText("Page : 0" + share.PAGE);
        tv_page1.setText("Page : 0" + share.PAGE);
        btn_retry.setOnClickListener(this);
        // Tells the list its own size does not change with its content, so adapter changes need no
        // re-measure of the list itself.
        rv_video.setHasFixedSize(true);
        iv_search.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_previous.setOnClickListener(this);
        btn_next1.setOnClickListener(this);
        btn_previous1.setOnClickListener(this);
        // Results and paging bars stay hidden until a response with at least one item shows them.
        ll_top_view.setVisibility(View.GONE);
        ll_bottom_view.setVisibility(View.GONE);
        ll_scrollview.setVisibility(View.GONE);

        linearLayoutManager
                = new LinearLayoutManager(SearchActivity.this,
                LinearLayoutManager.VERTICAL, false);
        rv_video.setLayoutManager(linearLayoutManager);
        // Scrolling is left to the surrounding NestedScrollView, which the callback returns to the
        // top for each new page.
        rv_video.setNestedScrollingEnabled(false);

        // Handles the keyboard's search action like the search icon, and also disables both
        // previous buttons because a new search starts at page 1.
        et_searchable.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Empty text sends no request and only shows a toast; text made only of spaces
                    // still counts as text.
                    if (!et_searchable.getText().toString().equals("")) {
                        if (NetworkManager.isInternetConnected(SearchActivity.this)) {
                            Visibility_method();
                            btn_previous.setEnabled(false);
                            btn_previous1.setEnabled(false);
                            share.PAGE1 = 1;
                            tv_page.setText("Page : 0" + share.PAGE1);
                            tv_page1.setText("Page : 0" + share.PAGE1);
                            // Logs the same string that is stored in share.API just below.
                            Log.e("TAG", "url =>" + Url.YOUTUBE_API +
                                    et_searchable.getText().toString() + Url.YOUTUBE_API1 +
                                    share.API_KEY + Url.YOUTUBE_API2+share.CATEGORY_FILTER);
                            share.API = Url.YOUTUBE_API +
                                    et_searchable.getText().toString() + Url.YOUTUBE_API1 +
                                    share.API_KEY + Url.YOUTUBE_API2+share.CATEGORY_FILTER;
                            getVideosData();
                        } else {
                            // Offline: hide the results and no-videos text and offer retry,
                            // leaving share.API as it was.
                            Log.e("TAG", "else");
                            tv_no_videos.setVisibility(View.GONE);
                            rv_video.setVisibility(View.GONE);
                            btn_retry.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(SearchActivity.this, "Enter text first", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the search action; any other action returns false so
                    // the editor handles it as usual.
                    return true;
                }

                return false;
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the text; the results shown, the tokens and the page counter stay as
                // they are.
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
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // getItem takes a position, so the four sort items must be the first items of menu_main in
        // filter_pos order, or a different item gets the check mark.
        menu.getItem(filter_pos).setChecked(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {

            case R.id.menu_relevance:
                // Causes the menu to be rebuilt through onCreateOptionsMenu, which then checks the
                // item at filter_pos.
                invalidateOptionsMenu();
                filter_pos = 0;
                // Saved under "POS" so onCreate restores this order the next time the screen
                // opens.
                sharedPrefsManager.saveInteger(this, "POS", 0);
                share.CATEGORY_FILTER = "relevance";
                // The request takes its order from share.CATEGORY_FILTER, which getVideosData sets
                // from filter_pos.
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
            default:
                // Items other than the four sort orders go to the superclass, and its result is
                // returned.
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Binds the view fields from activity_search; onCreate calls it before setting labels and
     * listeners, which all use these fields.
     */
    private void findViews() {
        tv_no_videos = findViewById(R.id.tv_no_videos);
        rv_video = findViewById(R.id.rv_video);
        rv_video.setFocusable(false);
        btn_retry = findViewById(R.id.btn_retry);
        et_searchable = findViewById(R.id.et_searchable);
        iv_back = findViewById(R.id.iv_back);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_search = findViewById(R.id.btn_search);
        iv_search = findViewById(R.id.iv_search);
        btn_next = findViewById(R.id.btn_next);
        btn_previous = findViewById(R.id.btn_previous);
        btn_next1 = findViewById(R.id.btn_next1);
        btn_previous1 = findViewById(R.id.btn_previous1);
        ll_top_view = findViewById(R.id.ll_top_view);
        ll_bottom_view = findViewById(R.id.ll_bottom_view);
        tv_page = findViewById(R.id.tv_page);
        tv_page1 = findViewById(R.id.tv_page1);
        ll_scrollview = findViewById(R.id.ll_scrollview);
        nv_view = findViewById(R.id.nv_view);
    }

    @Override
    public void onClick(View v) {
        // Retry re-runs the first-page search with the current text; unlike the search icon it
        // sends the request even when the text is empty.
        if (v == btn_retry) {
            list.clear();
            if (NetworkManager.isInternetConnected(SearchActivity.this)) {
                Visibility_method();
                InputMethodManager imm = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                share.PAGE1 = 1;
                tv_page.setText("Page : 0" + share.PAGE1);
                tv_page1.setText("Page : 0" + share.PAGE1);
                share.API = Url.YOUTUBE_API + et_searchable.getText().toString() + Url.YOUTUBE_API1 +
                        share.API_KEY + Url.YOUTUBE_API2+share.CATEGORY_FILTER;
                getVideosData();
            } else {
                rv_video.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
            }
        } else if (v == iv_search) {
            // Same first-page search as the keyboard action: reset the counter to 1, build
            // share.API, then request.
            if (!et_searchable.getText().toString().equals("")) {
                if (NetworkManager.isInternetConnected(SearchActivity.this)) {
                    Visibility_method();
                    btn_previous.setEnabled(false);
                    share.PAGE1 = 1;
                    tv_page.setText("Page : 0" + share.PAGE1);
                    tv_page1.setText("Page : 0" + share.PAGE1);
                    InputMethodManager imm = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    share.API = Url.YOUTUBE_API + et_searchable.getText().toString() + Url.YOUTUBE_API1 +
                            share.API_KEY + Url.YOUTUBE_API2+share.CATEGORY_FILTER;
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
                if (NetworkManager.isInternetConnected(SearchActivity.this)) {
                    // Moving forward means there is a page to go back to, so both previous buttons
                    // are enabled.
                    btn_previous.setEnabled(true);
                    btn_previous1.setEnabled(true);
                    Visibility_method();
                    // The counter moves here, not in the callback, so the labels change as soon as
                    // the request starts.
                    share.PAGE1 = share.PAGE1 + 1;
                    // Same text, key and sort order as the first page, with next_page appended
                    // last; share.PAGE_TOCKEN keeps the same token.
                    share.API = Url.YOUTUBE_API_NEXT_PAGE + et_searchable.getText().toString() +
                            Url.YOUTUBE_API_NEXT_PAGE1 + share.API_KEY + Url.YOUTUBE_API_NEXT_PAGE1_1
                            +share.CATEGORY_FILTER+Url.YOUTUBE_API_NEXT_PAGE2 + next_page;
                    share.PAGE_TOCKEN = next_page;
                    getVideosPrevData();
                    // Pads to two digits below 10: page 5 reads "Page : 05", page 12 reads "Page
                    // :12".
                    if (share.PAGE1 < 10) {
                        tv_page.setText("Page : 0" + share.PAGE1);
                        tv_page1.setText("Page : 0" + share.PAGE1);
                    } else {
                        tv_page.setText("Page :" + share.PAGE1);
                        tv_page1.setText("Page :" + share.PAGE1);
                    }

                } else {
                    tv_no_videos.setVisibility(View.GONE);
                    rv_video.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(SearchActivity.this, "Enter text first", Toast.LENGTH_SHORT).show();
            }
        } else if (v == btn_previous) {
            // On page 1 previous does nothing: no request, no change to list or labels.
            if (share.PAGE1 != 1) {
                list.clear();
                if (NetworkManager.isInternetConnected(SearchActivity.this)) {
                    Visibility_method();
                    share.PAGE1 = share.PAGE1 - 1;
                    // Uses previous_page from the last response, so each step back is relative to
                    // the page now shown.
                    share.API = Url.YOUTUBE_API_NEXT_PAGE + et_searchable.getText().toString() +
                            Url.YOUTUBE_API_NEXT_PAGE1 + share.API_KEY + Url.YOUTUBE_API_NEXT_PAGE1_1
                            +share.CATEGORY_FILTER+Url.YOUTUBE_API_NEXT_PAGE2 + previous_page;
                    share.PAGE_TOCKEN = previous_page;
                    getVideosPrevData();
                    if (share.PAGE1 < 10) {
                        tv_page.setText("Page : 0" + share.PAGE1);
                        tv_page1.setText("Page : 0" + share.PAGE1);
                    } else {
                        tv_page.setText("Page :" + share.PAGE1);
                        tv_page1.setText("Page :" + share.PAGE1);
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
                if (NetworkManager.isInternetConnected(SearchActivity.this)) {
                    btn_previous1.setEnabled(true);
                    btn_previous.setEnabled(true);
                    Visibility_method();
                    share.PAGE1 = share.PAGE1 + 1;
                    share.API = Url.YOUTUBE_API_NEXT_PAGE + et_searchable.getText().toString() +
                            Url.YOUTUBE_API_NEXT_PAGE1 + share.API_KEY + Url.YOUTUBE_API_NEXT_PAGE1_1
                            +share.CATEGORY_FILTER+Url.YOUTUBE_API_NEXT_PAGE2 + next_page;
                    share.PAGE_TOCKEN = next_page;
                    getVideosPrevData();
                    if (share.PAGE1 < 10) {
                        tv_page.setText("Page : 0" + share.PAGE1);
                        tv_page1.setText("Page : 0" + share.PAGE1);
                    } else {
                        tv_page.setText("Page :" + share.PAGE1);
                        tv_page1.setText("Page :" + share.PAGE1);
                    }

                } else {
                    tv_no_videos.setVisibility(View.GONE);
                    rv_video.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(SearchActivity.this, "Enter text first", Toast.LENGTH_SHORT).show();
            }
        } else if (v == btn_previous1) {
            if (share.PAGE1 != 1) {
                list.clear();
                if (NetworkManager.isInternetConnected(SearchActivity.this)) {

                    Visibility_method();
                    share.PAGE1 = share.PAGE1 - 1;
                    share.API = Url.YOUTUBE_API_NEXT_PAGE + et_searchable.getText().toString() +
                            Url.YOUTUBE_API_NEXT_PAGE1 + share.API_KEY + Url.YOUTUBE_API_NEXT_PAGE1_1
                            +share.CATEGORY_FILTER+Url.YOUTUBE_API_NEXT_PAGE2 + previous_page;
                    share.PAGE_TOCKEN = previous_page;
                    getVideosPrevData();
                    if (share.PAGE1 < 10) {
                        tv_page.setText("Page : 0" + share.PAGE1);
                        tv_page1.setText("Page : 0" + share.PAGE1);
                    } else {
                        tv_page.setText("Page :" + share.PAGE1);
                        tv_page1.setText("Page :" + share.PAGE1);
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
     * Starts a paging request: sets share.TITLE_OF_CATEGORY to the search text, shows the loading
     * dialog and passes a request titled with share.SUB_URL to get_VideoPrevList, answered through
     * callBackVideoList. Unlike getVideosData it leaves share.PAGE1 and share.CATEGORY_FILTER as
     * the caller set them.
     */
    private void getVideosPrevData() {
        share.TITLE_OF_CATEGORY = "" + et_searchable.getText().toString();
        share.ShowProgressDialog(SearchActivity.this, "Loading...");
        final VideoListRequest request = new VideoListRequest();
        request.setTitle("" + share.SUB_URL);
        final APIRequest apiRequest = new APIRequest("VideoAPI");
        apiRequest.get_VideoPrevList(request, callBackVideoList);
    }

    /**
     * Starts a first-page request: maps filter_pos to share.CATEGORY_FILTER, shows the loading
     * dialog and sends a request titled with the search text to get_VideoList; whichever method of
     * callBackVideoList answers hides the dialog.
     */
    private void getVideosData() {
        // This loads the first page, also when a sort order is picked on a later one.
        share.PAGE1 = 1;
        tv_page.setText("Page : 0" + share.PAGE1);
        tv_page1.setText("Page : 0" + share.PAGE1);
        // A filter_pos outside 0 to 3 leaves share.CATEGORY_FILTER at its last value.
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
        share.ShowProgressDialog(SearchActivity.this, "Loading...");
        final VideoListRequest request = new VideoListRequest();
        request.setTitle("" + et_searchable.getText().toString());
        final APIRequest apiRequest = new APIRequest("VideoAPI");
        apiRequest.get_VideoList(request, callBackVideoList);
    }

    /*Call API*/
    ResponseCallback callBackVideoList = new ResponseCallback() {
        // callBackVideoList answers both first-page and paging requests. This method changes
        // views, so it has to run on the main thread.
        @Override
        public void ResponseSuccessCallBack(Object object) {
            Log.e("object", "RequestCategoryResponse");
            // Cleared first so each response replaces the page instead of adding to it.
            list.clear();
            try {
                if (object instanceof VideoListResponse) {
                    VideoListResponse data = (VideoListResponse) object;
                    if (data != null && !data.equals("")) {
                        // Tokens are saved before the item count is checked, so an empty page
                        // still moves the paging position. A missing next token is stored as null,
                        // and next then does nothing.
                        next_page = data.getNextPageToken();
                        previous_page = data.getPrevPageToken();
                        // At least one item: show the list and both paging bars, and hide the
                        // no-videos text and retry.
                        if (data.getItems().size() > 0) {
                            list.addAll(data.getItems());
                            Log.e("TAG", "First Title : " + data.getItems().get(0).getSnippet().getTitle());
                            tv_no_videos.setVisibility(View.GONE);
                            btn_retry.setVisibility(View.GONE);
                            rv_video.setVisibility(View.VISIBLE);
                            ll_top_view.setVisibility(View.VISIBLE);
                            ll_bottom_view.setVisibility(View.VISIBLE);
                            ll_scrollview.setVisibility(View.VISIBLE);
                            // A new adapter per page over the same list object, so a later
                            // list.clear() also empties what this adapter holds.
                            youtube_adapter = new Youtube_Adapter(SearchActivity.this, list);
                            rv_video.setAdapter(youtube_adapter);
                            // Returns the outer scroll view to the top so each new page is seen
                            // from its first item.
                            nv_view.scrollTo(0, 0);
                            youtube_adapter.setEventListener(new Youtube_Adapter.EventListener() {
                                @Override
                                public void onItemViewClicked(int position) {
                                    Log.e("Yaeye!", "setEventListener");
                                    // Position indexes list directly; the cast below relies on the
                                    // entry there being a video item, as every entry added by this
                                    // callback is.
                                    if (list.size() != 0) {
                                        VideoListDataResponse vdData = (VideoListDataResponse) list.get(position);
                                        // The video id goes to Config.YOUTUBE_VIDEO_CODE and
                                        // share, and the medium thumbnail, title, description and
                                        // a watch link go to share, all before the player screen
                                        // is started.
                                        Config.YOUTUBE_VIDEO_CODE = vdData.getId().getVideoId();

                                        share.THUMB_URL = vdData.getSnippet().getThumbnails().getMedium().getUrl();
                                        share.VIDEO_ID = vdData.getId().getVideoId();
                                        share.VIDEO_NAME = vdData.getSnippet().getTitle();
                                        share.DESCRIPTION = vdData.getSnippet().getDescription();
                                        share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=" + vdData.getId().getVideoId();

                                        Intent i = new Intent(SearchActivity.this, YoutubePlayerActivity.class);
                                        startActivity(i);
                                    }
                                }

                                @Override
                                public void onDeleteMember(int position) {

                                }
                            });

                        } else {
                            // No items: hide the list and paging bars and show the no-videos text;
                            // retry keeps whatever visibility it had.
                            rv_video.setVisibility(View.GONE);
                            ll_top_view.setVisibility(View.GONE);
                            ll_bottom_view.setVisibility(View.GONE);
                            ll_scrollview.setVisibility(View.GONE);
                            tv_no_videos.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Log.e("TAG", "not null  : ELSE");
                        Visibility_method();
                    }
                } else {
                    // Any other response type leaves the views unchanged, but the keyboard and
                    // dialog are still closed below.
                    Log.e("TAG", "instanceof : ELSE");
                }
                // Reached on every path except an exception, so the keyboard closes after a search
                // started from any control.
                InputMethodManager imm = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_searchable.getWindowToken(), 0);
                share.hideProgressDialog();
            } catch (Exception e) {
                // Any exception while reading the response, such as a null item list, ends with
                // the dialog hidden and the retry state shown.
                share.hideProgressDialog();
                Log.e("TAG", "Exception .." + e.getMessage());
                Visibility_method();
            }
        }

        // Failure: retry state and dialog hidden; tokens, page counter and list keep their values.
        @Override
        public void ResponseFailCallBack(Object object) {
            Log.e("TAG", "Rsponse Fail...");
            Visibility_method();
            share.hideProgressDialog();
        }

        // String responses only close the dialog; views, tokens and list are left as they are.
        @Override
        public void ResponseSuccessCallBack(String object) {
            share.hideProgressDialog();
        }
    };

    /**
     * Retry state used when offline, on failure and on errors: hides every result view and shows
     * retry. INVISIBLE keeps the list's space in the layout, unlike GONE used for the others.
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
     * Adds Native Express ads to the items list.
     */
    private void addNativeExpressAds() {

        // Loop through the items array and place a new Native Express ad in every ith position in
        // the items List.
        Log.e("size of updated list", "======> " + list.size());
        Log.e("size of native_count", "======> " + native_count);
        // list.size() is read on each pass and grows by one per insert: with 20 items and
        // native_count 0, ads go in at 0, 10 and 20, and the loop stops at 30 > 23. Using <= lets
        // an ad go at the very end.
        for (int i = native_count; i <= list.size(); i += ITEMS_PER_AD) {
            // Created without size or unit; setUpAndLoadNativeExpressAds sets both before any
            // load.
            final NativeExpressAdView adView = new NativeExpressAdView(SearchActivity.this);
            list.add(i, adView);
        }

    }

    /**
     * Sizes and loads the ads placed by addNativeExpressAds; every entry at the loop's indexes
     * must be a NativeExpressAdView or the cast fails.
     */
    private void setUpAndLoadNativeExpressAds() {
        // Use a Runnable to ensure that the layout is done before setting the ad size, which is
        // taken from the width of the ad card view.
        rv_video.post(new Runnable() {
            @Override
            public void run() {
                // Density turns pixels into dp: a 1080 px card with 32 px padding on each side at
                // density 3 gives (1080 - 64) / 3 = 338 dp of ad width.
                scale = getResources().getDisplayMetrics().density;

                for (int i = native_count; i <= list.size(); i += ITEMS_PER_AD) {
                    final NativeExpressAdView adView =
                            (NativeExpressAdView) list.get(i);
                    // Looked up in the activity layout; if it is not there, getWidth throws
                    // NullPointerException, which is caught, and this ad is skipped.
                    cardView = (CardView) findViewById(R.id.ad_card_view);
                    try {
                        final int adWidth = cardView.getWidth() - cardView.getPaddingLeft()
                                - cardView.getPaddingRight();
                        AdSize adSize = new AdSize((int) (adWidth / scale), NATIVE_EXPRESS_AD_HEIGHT);
                        adView.setAdSize(new AdSize(adSize.getWidth(), adSize.getHeight()));
                        adView.setAdUnitId(getApplicationContext().getResources().
                                                getString(R.string.native_ads));

                        if (adView.getAdSize() != null) {
                            // Starts the load chain at index 0; it then walks every tenth entry
                            // through the listener below.
                            loadNativeExpressAd(0);
                        }
                    } catch (NullPointerException nullPointer) {

                    }
                }


            }
        });
    }

    /**
     * Loads the Native Express ad at the given index, then the following ones.
     */
    private void loadNativeExpressAd(final int index) {

        // Ends the chain once the index passes the end of list, including when list is empty.
        if (index >= list.size()) {
            return;
        }

        Object item = list.get(index);
        // Entries at multiples of ITEMS_PER_AD from 0 must be ads; a video item there throws
        // instead of being skipped.
        if (!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a Native"
                    + " Express ad.");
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
        if (adView.getAdSize() != null) {
            // An ad without a size is not loaded, and as neither listener method then fires, the
            // chain stops at it.
            Log.e("TAG", "ads_load");
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            Log.e("TAG", "****** not_load ******");
        }
    }

    /**
     * When share.CHECK_BOX is set on return to this screen, clears the flag so this runs once,
     * re-checks the favourite state for share.VIDEO_NAME and refreshes the rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "****** onResume ******");
        if (share.CHECK_BOX) {
            share.CHECK_BOX = false;
            final int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            final int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                try {
                    RecyclerView.ViewHolder viewHolder = rv_video.findViewHolderForAdapterPosition(i);
                    // Each visible row repeats the same check on the checkBox field with the last
                    // opened video's name; a NullPointerException ends that pass quietly.
                    check_Fav(checkBox, share.VIDEO_NAME);
                } catch (NullPointerException e) {
                }
            }

            try {
                // Rebinds every row so the adapter shows the current favourite state; a null
                // adapter, when no results have been shown yet, is ignored.
                youtube_adapter.notifyDataSetChanged();
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Checks cb_fav when dbAdapter finds at least one favourite row for videoName and unchecks it
     * when none is found; any exception, such as a null adapter or box, leaves the box unchanged.
     */
    private void check_Fav(CheckBox cb_fav, String videoName) {
        try {
            final Cursor cursor = dbAdapter.getSingleFavData(videoName);
            if (cursor.moveToFirst()) {
                // Runs once per matching row but sets true every time, so several matching rows
                // give the same result as one.
                do {
                    Log.e("VIDEO_NAME", "name =>" + videoName);
                    cb_fav.setChecked(true);
                } while (cursor.moveToNext());
            } else {
                cb_fav.setChecked(false);
            }
        } catch (Exception e) {
        }
    }


}
