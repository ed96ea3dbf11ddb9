/*
 * Shows a list of chart videos for a chosen region and category, fetched through APIRequest and
 * shown in a RecyclerView. Request parameters travel through static fields on share: setContent
 * copies the picker's region into share, Call_api reads region, page token, category id and key
 * from there, and the category dialog writes the category id, title and page token before it
 * triggers a reload. The response callback turns each returned item into a VideoListDataResponse
 * in the list field, which both the adapter and the item-click handler read. A click copies the
 * chosen video's details into share and Config and opens YoutubePlayerActivity, either at once or
 * after an interstitial ad closes, while the show and hide helpers switch between list, spinner,
 * empty view and error panel as a request moves through its states.
 */
package com.dalleza.videos.trends.hot.movies.three.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.hbb20.CountryCodePicker;
import com.dalleza.videos.trends.hot.movies.two.activity.YoutubePlayerActivity;
import com.dalleza.videos.trends.hot.movies.three.MainApplication;
import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.adapter.Categories_adapter;
import com.dalleza.videos.trends.hot.movies.two.adapter.Youtube_Adapter;
import com.dalleza.videos.trends.hot.movies.three.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.three.api.ResponseCallback;
import com.dalleza.videos.trends.hot.movies.three.model.TopChart_Category_Model;
import com.dalleza.videos.trends.hot.movies.three.request.YouTubeVideoRequest;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListDataResponse;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListIdResponse;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListImageResponse;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListSnippetResponse;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListThumbnailResponse;
import com.dalleza.videos.trends.hot.movies.three.response.Youtube_pojo;
import com.dalleza.videos.trends.hot.movies.three.share.Config;
import com.dalleza.videos.trends.hot.movies.three.share.DisplayMetricsHandler;
import com.dalleza.videos.trends.hot.movies.three.share.NetworkManager;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself so that the title, retry, back and search views all share
 * the single onClick switch below.
 */
public class TopChartActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView tv_title;
    ImageView img_back;
    ImageView iv_search;
    RelativeLayout main_relayout, rl_done;
    RecyclerView items_list, rv_categories;
    ProgressBar loading_progress_bar;
    LinearLayout empty_state_view;
    View error_panel, convertView;
    Button error_button_retry;
    Categories_adapter adapter_categories;
    CountryCodePicker CountryCodePicker;
    protected String contentCountry;
    protected int currentPage = 0;
    protected int currentNextPage = 0;
    Youtube_pojo data;
    Youtube_Adapter youtube_adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Rebuilt each time the category dialog opens; the click handler reaches entries by fixed
     * index, so its order must match the positions checked in setRecyclerview_categories.
     */
    ArrayList<TopChart_Category_Model> category_list = new ArrayList<>();
    private Dialog dialog_category;
    private AlertDialog.Builder alertDialog;
    /**
     * Holds the mapped items for the current response; the adapter and the item-click handler both
     * read it, so a position from the adapter indexes straight into it.
     */
    private List<Object> list = new ArrayList<>();
    /**
     * Both tokens are copied from each successful response and are empty until the first one
     * arrives.
     */
    String next_page = "";
    String previous_page = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_chart);
        // initViews must run first because it assigns the views that initListeners registers on;
        // it also starts the first request through setContent.
        initViews();
        initListeners();

    }

    private void initListeners() {
        tv_title.setOnClickListener(this);
        error_button_retry.setOnClickListener(this);
        img_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
    }

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        tv_title.setText(share.Topchart_Title);

        CountryCodePicker = (CountryCodePicker) findViewById(R.id.CountryCodePicker);
        // An empty stored country code falls back to "IN" so the picker always has a default
        // country to show and send.
        if (share.Key_current_country_code.equals("")) {
            share.Key_current_country_code = "IN";
        }
        CountryCodePicker.setDefaultCountryUsingNameCode(share.Key_current_country_code);
        // Each new country selection reloads the chart for that region.
        CountryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                setContent();
            }
        });
        main_relayout = (RelativeLayout) findViewById(R.id.main_relayout);
        items_list = (RecyclerView) findViewById(R.id.items_list);
        loading_progress_bar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        empty_state_view = (LinearLayout) findViewById(R.id.empty_state_view);
        error_panel = findViewById(R.id.error_panel);
        error_button_retry = (Button) findViewById(R.id.error_button_retry);

        // The layout manager is attached before setContent so the list can lay out the adapter
        // that the response callback sets.
        items_list.setLayoutManager(new LinearLayoutManager(TopChartActivity.this, LinearLayoutManager.VERTICAL, false));
        setContent();
    }

    private void openDialog() {
        alertDialog = new AlertDialog.Builder(TopChartActivity.this);
        // The layout is inflated without a parent because the AlertDialog supplies its own
        // container once setView is called.
        convertView = getLayoutInflater().inflate(R.layout.category_dialog, null);
        rl_done = (RelativeLayout) convertView.findViewById(R.id.rl_done);
        // Pressing done closes the dialog, shows the title that the category click wrote to share
        // and requests videos for the new category.
        rl_done.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)

            {
                dialog_category.dismiss();
                tv_title.setText(share.Topchart_Title);
                setContent();


            }
        });
        rv_categories = (RecyclerView) convertView.findViewById(R.id.rv_categories);
        alertDialog.setView(convertView);
        dialog_category = alertDialog.create();

        dialog_category.setCancelable(true);
        // Fills the category list before the adapter is built so the dialog opens with every entry
        // in place.
        fill_array_list_category();

        setRecyclerview_categories();
        dialog_category.show();
        // Sizes the dialog as a share of the screen, for example a 2000 by 1080 pixel screen gives
        // 1900 pixels high and 972 wide after intValue drops the fraction.
        Double height = ((DisplayMetricsHandler.getScreenHeight() / 100.0) * 95.0);
        Double width = ((DisplayMetricsHandler.getScreenWidth() / 100.0) * 90.0);
        dialog_category.getWindow().setLayout(width.intValue(), height.intValue());

    }

    /**
     * Builds and sends the chart request only when a connection exists; otherwise it hides the
     * content area and shows the error panel, whose retry button calls back here.
     */
    private void Call_api() {
        if (NetworkManager.isInternetConnected(TopChartActivity.this)) {
            main_relayout.setVisibility(View.VISIBLE);
            error_panel.setVisibility(View.GONE);
            showLoading();
            YouTubeVideoRequest requestObject = new YouTubeVideoRequest();
            // The page token, region code, result count and category id are all read from share,
            // so callers must set them there beforehand, as setContent does for the region.
            requestObject.setPageToken(share.Key_pageToken);
            requestObject.setRegionCode(share.Key_regionCode);
            requestObject.setMaxResults(share.maxResults);
            // An empty API key is swapped for share.Temp_key, and the swap is written back to
            // share so later requests reuse it.
            if (share.API_KEY.equals("")) {
                share.API_KEY = share.Temp_key;
            }
            requestObject.setKey(share.API_KEY);
            requestObject.setId(share.Key_videoCategoryId);
            requestObject.setType("video");
            APIRequest apiRequest = new APIRequest("topchart");
            apiRequest.get_TopChart_Videos(requestObject, callBackVideoList);
        } else {
            // no network connection
            main_relayout.setVisibility(View.GONE);
            error_panel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the chart response: a Youtube_pojo with items is mapped into list and shown, zero
     * items shows the empty view, and any other object, failure or thrown exception shows the
     * error panel.
     */
    ResponseCallback callBackVideoList = new ResponseCallback() {

        @Override
        public void ResponseSuccessCallBack(Object responseObject) {
            // The list is cleared before the type check, so a failed or empty response also drops
            // the previous items.
            hideLoading();
            list.clear();
            if (responseObject instanceof Youtube_pojo) {
                // The try block covers the whole mapping, so a null anywhere in an item's snippet
                // or thumbnail chain ends in the error panel instead of a crash.
                try {

                    Log.e("TAG", "instanceof Youtube_pojo");
                    data = (Youtube_pojo) responseObject;
                    if (data != null && !data.equals("")) {
                        Log.e("TAG", "data not null");
                        next_page = data.getNextPageToken();
                        previous_page = data.getPrevPageToken();
                        Log.e("TAG", "Data Size-->" + data.getItems().size());
                        if (data.getItems().size() > 0) {
                            error_panel.setVisibility(View.GONE);
                            loading_progress_bar.setVisibility(View.GONE);
                            empty_state_view.setVisibility(View.GONE);
                            items_list.setVisibility(View.VISIBLE);
                            // Copies only the video id, channel id, description, title and medium
                            // thumbnail URL of each item; any other data in the response is not
                            // carried into list.
                            for (int i = 0; i < data.getItems().size(); i++) {
                                VideoListDataResponse pojo = new VideoListDataResponse();

                                VideoListIdResponse itemsId = new VideoListIdResponse();
                                itemsId.setVideoId(data.getItems().get(i).getId());
                                VideoListSnippetResponse snippet = new VideoListSnippetResponse();

                                snippet.setChannelId(data.getItems().get(i).getSnippet().getChannelId());
                                snippet.setDescription(data.getItems().get(i).getSnippet().getDescription());
                                snippet.setTitle(data.getItems().get(i).getSnippet().getTitle());
                                VideoListThumbnailResponse itemsthumbnails = new VideoListThumbnailResponse();
                                VideoListImageResponse medium = new VideoListImageResponse();
                                medium.setUrl(data.getItems().get(i).getSnippet().getThumbnails().getMedium().getUrl());
                                itemsthumbnails.setMedium(medium);
                                snippet.setThumbnails(itemsthumbnails);
                                pojo.setId(itemsId);
                                pojo.setSnippet(snippet);
                                list.add(pojo);
                            }

                            // A new adapter is created for every response rather than updating the
                            // old one, and the click listener is attached to that new adapter.
                            youtube_adapter = new Youtube_Adapter(TopChartActivity.this, list);
                            items_list.setAdapter(youtube_adapter);
                            youtube_adapter.setEventListener(new Youtube_Adapter.EventListener() {
                                @Override
                                public void onItemViewClicked(int position) {

                                    // The size check keeps a click from reading list while it is
                                    // empty.
                                    if (list.size() != 0) {
                                        final VideoListDataResponse menuItem = (VideoListDataResponse) list.get(position);

                                        // When requestNewInterstitial returns false the player
                                        // opens at once; when it returns true the player opens
                                        // only from the ad's close callback.
                                        if (!MainApplication.getInstance().requestNewInterstitial()) {
                                            share.PROGRESS = true;
                                            Config.YOUTUBE_VIDEO_CODE = menuItem.getId().getVideoId();
                                            share.THUMB_URL = menuItem.getSnippet().getThumbnails().getMedium().getUrl();
                                            share.VIDEO_ID = menuItem.getId().getVideoId();
                                            share.VIDEO_NAME = menuItem.getSnippet().getTitle();
                                            share.DESCRIPTION = menuItem.getSnippet().getDescription();
                                            // The share link is the standard watch link with the
                                            // video id appended to it.
                                            share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=" + menuItem.getId().getVideoId();
                                            Intent i = new Intent(TopChartActivity.this, YoutubePlayerActivity.class);
                                            startActivity(i);
                                        } else {
                                            // open the player once the interstitial ad is closed
                                            MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                                @Override
                                                public void onAdClosed() {
                                                    super.onAdClosed();
                                                    // Detaches this listener and clears the interstitial
                                                    // and its request before LoadAds, then opens the
                                                    // player with the same fields as the direct path.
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
                                                    Intent i = new Intent(TopChartActivity.this, YoutubePlayerActivity.class);
                                                    startActivity(i);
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
                                public void onDeleteMember(int position) {

                                }
                            });
                        } else {
                            showEmptyView();
                        }
                    } else {
                        Log.e("TAG", "data  null");
                        showErrorPanel();
                    }
                } catch (Exception e) {
                    Log.e("TAG", "CATCH-->" + e.getMessage());
                    showErrorPanel();
                    e.printStackTrace();
                }
            } else {
                showErrorPanel();
            }
        }

        @Override
        public void ResponseSuccessCallBack(String responseObject) {

        }

        @Override
        public void ResponseFailCallBack(Object responseObject) {
            Log.e("TAG", "response fail-->" + responseObject.toString());
            showErrorPanel();
        }
    };

    /**
     * Used when a response arrives with zero items; the list, error panel and spinner are hidden
     * so only the empty view shows.
     */
    private void showEmptyView() {
        items_list.setVisibility(View.GONE);
        error_panel.setVisibility(View.GONE);
        loading_progress_bar.setVisibility(View.GONE);
        empty_state_view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole content area rather than single views; Call_api and the retry button turn
     * main_relayout visible again before the next request.
     */
    private void showErrorPanel() {
        main_relayout.setVisibility(View.GONE);
        error_panel.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        items_list.setVisibility(View.GONE);
        empty_state_view.setVisibility(View.GONE);
        error_panel.setVisibility(View.GONE);
        loading_progress_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Called as soon as any success response arrives, before its contents are checked, so the
     * later branches only need to override what differs.
     */
    private void hideLoading() {
        empty_state_view.setVisibility(View.GONE);
        error_panel.setVisibility(View.GONE);
        loading_progress_bar.setVisibility(View.GONE);
        items_list.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing first keeps repeated dialog openings from adding the twelve entries again; index 7
     * is the entry without an id and index 11 is the empty placeholder that the click handler
     * skips.
     */
    private void fill_array_list_category() {

        category_list.clear();

        category_list.add(new TopChart_Category_Model("Music", 10));
        category_list.add(new TopChart_Category_Model("Autos & Vehicles", 2));
        category_list.add(new TopChart_Category_Model("Comedy", 23));
        category_list.add(new TopChart_Category_Model("Entertainment", 24));
        category_list.add(new TopChart_Category_Model("Film & Animation", 1));
        category_list.add(new TopChart_Category_Model("Gaming", 20));
        category_list.add(new TopChart_Category_Model("How to Style", 26));
        category_list.add(new TopChart_Category_Model("Most Popular"));
        category_list.add(new TopChart_Category_Model("Pets & Animals", 15));
        category_list.add(new TopChart_Category_Model("Science & Technology", 28));
        category_list.add(new TopChart_Category_Model("Sports", 17));
        category_list.add(new TopChart_Category_Model("", 0));

    }

    /**
     * Binds the category list to the dialog's RecyclerView; a row click saves the choice into
     * share and presses done for the user.
     */
    private void setRecyclerview_categories() {
        linearLayoutManager = new LinearLayoutManager(this);
        adapter_categories = new Categories_adapter(TopChartActivity.this, category_list, new Categories_adapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                switch (v.getId()) {

                    case R.id.rl_itemview:
                        // the last entry is an empty placeholder
                        if (position != 11) {
                            // Index 7 clears the category id so the request carries no category
                            // filter; every other index sends its id, for example index 2 sends
                            // "23".
                            if (position == 7) {
                                //Most Popular
                                share.Key_videoCategoryId = "";
                            } else {
                                share.Topchart_Title = category_list.get(position).getCategory_name();
                                share.Key_videoCategoryId = category_list.get(position).getCategory_id() + "";
                            }
                            // The page token is reset so the new category starts from its first
                            // page rather than a token left over from the previous one.
                            share.Key_pageToken = "";
                            share.Topchart_Title = category_list.get(position).getCategory_name();
                            share.Selected_category_position = position;
                            // The scroll state is read before notifyDataSetChanged redraws the
                            // rows and is then passed back to the layout manager.
                            Integer state = rv_categories.getScrollState();
                            adapter_categories.notifyDataSetChanged();
                            linearLayoutManager.onScrollStateChanged(state);
                            // Clicking done programmatically runs its handler, which dismisses the
                            // dialog, updates the title and reloads the chart.
                            rl_done.callOnClick();

                        }
                        break;
                }
            }
        });
        rv_categories.setLayoutManager(linearLayoutManager);
        rv_categories.setAdapter(adapter_categories);
    }


    /**
     * Every reload passes through here, so the picker's current country always overwrites
     * share.Key_regionCode before Call_api reads it.
     */
    private void setContent() {
        share.Key_regionCode = CountryCodePicker.getSelectedCountryNameCode();
        Call_api();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_search:
                Intent i = new Intent(TopChartActivity.this, SearchActivity.class);
                startActivity(i);
                break;
            case R.id.error_button_retry:

                // Checks the connection again here so a retry without network keeps the error
                // panel up instead of sending a request.
                if (!NetworkManager.isInternetConnected(TopChartActivity.this)) {
                    main_relayout.setVisibility(View.GONE);
                    error_panel.setVisibility(View.VISIBLE);
                } else {
                    error_panel.setVisibility(View.GONE);
                    main_relayout.setVisibility(View.VISIBLE);
                    Call_api();
                }

                break;

            // Tapping the title opens the category picker dialog.
            case R.id.tv_title:
                openDialog();
                break;
            case R.id.img_back:
                onBackPressed();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Keeps the default back behaviour, which the back image also triggers through onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
