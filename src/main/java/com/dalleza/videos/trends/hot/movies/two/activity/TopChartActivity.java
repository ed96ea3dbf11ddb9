/*
 * Shows a list of chart videos for a country and category chosen on screen, fetched through
 * APIRequest and displayed with Youtube_Adapter. The request settings live in static fields of
 * share: the country picker, the category dialog and the list click all write there, and Call_api
 * reads them. Startup runs initViews, which calls setContent, then Call_api, which reports to
 * callBackVideoList. The callback turns each Youtube_pojo item into a VideoListDataResponse row. A
 * row click copies that video's details into share and Config, then opens YoutubePlayerActivity,
 * either at once or after an interstitial ad closes.
 */
package com.dalleza.videos.trends.hot.movies.two.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.hbb20.CountryCodePicker;
import com.dalleza.videos.trends.hot.movies.three.MainApplication;
import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.two.adapter.Categories_adapter;
import com.dalleza.videos.trends.hot.movies.two.adapter.Youtube_Adapter;
import com.dalleza.videos.trends.hot.movies.two.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.two.api.ResponseCallback;
import com.dalleza.videos.trends.hot.movies.three.model.TopChart_Category_Model;
import com.dalleza.videos.trends.hot.movies.three.request.YouTubeVideoRequest;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListDataResponse;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListIdResponse;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListImageResponse;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListSnippetResponse;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListThumbnailResponse;
import com.dalleza.videos.trends.hot.movies.three.response.Youtube_pojo;
import com.dalleza.videos.trends.hot.movies.three.response.items;
import com.dalleza.videos.trends.hot.movies.three.share.Config;
import com.dalleza.videos.trends.hot.movies.three.share.DisplayMetricsHandler;
import com.dalleza.videos.trends.hot.movies.three.share.NetworkManager;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.util.ArrayList;
import java.util.List;

public class TopChartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Root view of the category dialog, inflated again on every openDialog call.
     */
    View convertView;
    public TextView tv_title;
    RecyclerView items_list;
    Button error_button_retry;
    RelativeLayout main_relayout;
    ProgressBar loading_progress_bar;
    ImageView img_back, iv_search;
    LinearLayout empty_state_view;
    View error_panel;
    Youtube_Adapter youtube_adapter;
    Youtube_pojo data;
    CountryCodePicker CountryCodePicker;
    RecyclerView rv_categories;
    Categories_adapter adapter_categories;
    LinearLayoutManager linearLayoutManager;
    private AlertDialog.Builder alertDialog;
    private Dialog dialog_category;
    RelativeLayout rl_done;
    /**
     * These paging and country fields are only declared and given initial values in this class.
     */
    protected int currentPage = 0;
    protected int currentNextPage = 0;
    protected String contentCountry;

    ArrayList<TopChart_Category_Model> category_list = new ArrayList<>();
    /**
     * Rows of VideoListDataResponse for the current list, stored as Object because Youtube_Adapter
     * takes that list type; each successful response clears it.
     */
    private List<Object> list = new ArrayList<>();

    /**
     * Page tokens copied from the last Youtube_pojo response; they start empty before any response
     * arrives.
     */
    String next_page = "", previous_page = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_chart);

        // Views must be looked up before initListeners attaches handlers to them, so this order
        // must stay.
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

        // The title shows the category name kept in share, so it stays the same across recreations
        // of this activity.
        tv_title.setText(share.Topchart_Title);

        CountryCodePicker = (CountryCodePicker)findViewById(R.id.CountryCodePicker);

        // When no country code has been stored yet, the picker falls back to "IN" and that value
        // is written back to share.
        if(share.Key_current_country_code.equals(""))
        {
            share.Key_current_country_code = "IN";
        }
        // The picker's selection is what setContent later reads as the region, so a stored code
        // decides the first request's region.
        CountryCodePicker.setDefaultCountryUsingNameCode(share.Key_current_country_code);
        // Each new country choice reloads the list for that region with the current category and
        // page token.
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
        // The video list is vertical and not reversed.
        items_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The first load starts here, after every view that Call_api and the callback touch has
        // been found.
        setContent();
    }


    /**
     * Builds a new category dialog each time the title is tapped; nothing from an earlier dialog
     * is reused.
     */
    private void openDialog() {
        alertDialog = new AlertDialog.Builder(TopChartActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        convertView = inflater.inflate(R.layout.category_dialog, null);

        rl_done = (RelativeLayout) convertView.findViewById(R.id.rl_done);
        // Done dismisses the dialog, shows the category name now stored in share as the title, and
        // reloads the list; a category click also runs this through callOnClick.
        rl_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialog_category.dismiss();
                tv_title.setText(share.Topchart_Title);
                setContent();

            }
        });

        rv_categories = (RecyclerView) convertView.findViewById(R.id.rv_categories);
        alertDialog.setView(convertView);
        // dialog_category is assigned before the dialog can be shown or clicked, so the Done
        // handler always has a dialog to dismiss.
        dialog_category = alertDialog.create();
        dialog_category.setCancelable(true);



        // The list must be filled before the adapter is built over it.
        fill_array_list_category();
        setRecyclerview_categories();  //recyclerview for categories dialog

        dialog_category.show();
        // The window is sized after show(), at 95% of screen height and 90% of screen width; a
        // 2000 by 1000 pixel screen gives a 900 by 1900 window.
        Double height = (DisplayMetricsHandler.getScreenHeight() / 100.0) * 95.0;
        Double width = (DisplayMetricsHandler.getScreenWidth() / 100.0) * 90.0;
        dialog_category.getWindow().setLayout(width.intValue(), height.intValue());

    }

    /**
     * Sends one chart request built from the share fields, or shows the error panel and sends
     * nothing when there is no connection.
     */
    private void Call_api() {

        if (NetworkManager.isInternetConnected(this)) {

            // showErrorPanel may have hidden main_relayout earlier, so it is shown again before
            // the loading state is set inside it.
            main_relayout.setVisibility(View.VISIBLE);
            error_panel.setVisibility(View.GONE);

            showLoading();

            YouTubeVideoRequest request = new YouTubeVideoRequest();
            // The page token is reset to empty whenever a category is picked, so a new category
            // asks for its first page.
            request.setPageToken(share.Key_pageToken);
            request.setRegionCode(share.Key_regionCode);
            request.setMaxResults(share.maxResults);
            // An empty key is replaced by share.Temp_key, and the replacement is stored in
            // share.API_KEY for later calls too.
            if(share.API_KEY.equals(""))
            {
                share.API_KEY = share.Temp_key;
            }
            request.setKey(share.API_KEY);
            // The category id goes into the request's id field; the "Most Popular" row leaves it
            // empty.
            request.setId(share.Key_videoCategoryId);
            request.setType("video");

            APIRequest apiRequest = new APIRequest("topchart");
            apiRequest.get_TopChart_Videos(request, callBackVideoList);

        } else {
            main_relayout.setVisibility(View.GONE);
            error_panel.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Shown when a valid response holds no items; only one of list, error, spinner and empty view
     * is made visible.
     */
    private void showEmptyView() {
        items_list.setVisibility(View.GONE);
        error_panel.setVisibility(View.GONE);
        loading_progress_bar.setVisibility(View.GONE);
        empty_state_view.setVisibility(View.VISIBLE);
    }


    /**
     * Unlike the other state helpers, this one hides the whole main_relayout rather than its
     * children, so Call_api and retry must show it again.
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

    private void hideLoading() {
        empty_state_view.setVisibility(View.GONE);
        error_panel.setVisibility(View.GONE);
        loading_progress_bar.setVisibility(View.GONE);
        items_list.setVisibility(View.VISIBLE);
    }


    /**
     * Clears the list first so that reopening the dialog does not add the rows twice.
     */
    private void fill_array_list_category() {
        category_list.clear();
        // The click handler checks row indexes, with 7 for "Most Popular" and 11 for the blank
        // row, so adding, removing or reordering entries here changes which rows those checks hit.
        category_list.add(new TopChart_Category_Model("Music", 10));
        category_list.add(new TopChart_Category_Model("Autos & Vehicles", 2));
        category_list.add(new TopChart_Category_Model("Comedy", 23));
        category_list.add(new TopChart_Category_Model("Entertainment", 24));
        category_list.add(new TopChart_Category_Model("Film & Animation", 1));
        category_list.add(new TopChart_Category_Model("Gaming", 20));
        category_list.add(new TopChart_Category_Model("How to Style", 26));
        // The "Most Popular" row uses the constructor without an id, because its click clears the
        // category id instead of reading one.
        category_list.add(new TopChart_Category_Model("Most Popular"));
        category_list.add(new TopChart_Category_Model("Pets & Animals",15));
        category_list.add(new TopChart_Category_Model("Science & Technology",28));
        category_list.add(new TopChart_Category_Model("Sports", 17));
        // A trailing blank row with id 0, which the click handler ignores.
        category_list.add(new TopChart_Category_Model("",0));

    }

    private void setRecyclerview_categories() {
        linearLayoutManager = new LinearLayoutManager(this);
        // The listener handles only clicks on the rl_itemview view; clicks on other views in a row
        // do nothing.
        adapter_categories = new Categories_adapter(this, category_list, new Categories_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                switch (view.getId()) {
                    case R.id.rl_itemview:


                        // Position 11 is the blank row added last in fill_array_list_category, so
                        // it leaves every share field unchanged.
                        if(position == 11)//Empty row
                        {
                            // no click
                        }else
                        {
                            if (position == 7)//For Most popular data
                            {
                                share.Key_videoCategoryId = "";
                            } else {

                                share.Topchart_Title = category_list.get(position).getCategory_name();
                                // The int id is turned into a string by string concatenation; for
                                // "Comedy" this gives "23".
                                share.Key_videoCategoryId = ""+category_list.get(position).getCategory_id();
                            }
                            // A new category starts from the first page, so any stored page token
                            // is dropped.
                            share.Key_pageToken = "";

                            share.Topchart_Title = category_list.get(position).getCategory_name();
                            // The chosen index is stored in share, and the dialog list is redrawn
                            // just below.
                            share.Selected_category_position = position;

                            Integer state = rv_categories.getScrollState(); // For Scroll Position

                            adapter_categories.notifyDataSetChanged();

                            linearLayoutManager.onScrollStateChanged(state); // For Scroll Position

                            // Runs the Done handler, which closes the dialog, updates the title
                            // and reloads the list.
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
     * Reads the region from the picker on every call, so a reload from the country listener or
     * from startup always uses what is currently selected.
     */
    private void setContent() {
        share.Key_regionCode = CountryCodePicker.getSelectedCountryNameCode();
        Call_api();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_button_retry:

                // Retry checks the connection itself and switches between the main layout and the
                // error panel before Call_api checks it again.
                if (NetworkManager.isInternetConnected(TopChartActivity.this)) {
                    error_panel.setVisibility(View.GONE);
                    main_relayout.setVisibility(View.VISIBLE);
                    Call_api();
                } else {
                    main_relayout.setVisibility(View.GONE);
                    error_panel.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            // Tapping the title opens the category picker dialog.
            case R.id.tv_title:
                openDialog();
                break;
            case R.id.iv_search:

                // Opens SearchActivity without passing any extras.
                Intent i = new Intent(this, SearchActivity.class);
                startActivity(i);

                break;
        }
    }

    @Override
    protected void onResume() {
        // Only delegates to the superclass; nothing is reloaded on resume.
        super.onResume();


    }


    /**
     * Handles the chart response: it fills list and sets a new adapter on success, and shows the
     * empty view or the error panel otherwise.
     */
    ResponseCallback callBackVideoList = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(Object object) {
            {
                // The spinner is hidden before the result is checked, so each path below sets the
                // final visibility itself.
                hideLoading();

                // Old rows are dropped even when the new response fails, so the list never mixes
                // two results.
                list.clear();
                if (object instanceof Youtube_pojo) {
                    try {
                        Log.e("TAG", "instanceof Youtube_pojo");


                        data = (Youtube_pojo) object;
                        if (data != null && !data.equals("")) {


                            Log.e("TAG", "data not null");

                            // Both tokens are kept from the response even though this screen
                            // requests a single page.
                            next_page = data.getNextPageToken();
                            previous_page = data.getPrevPageToken();


                            Log.e("TAG", "Data Size-->" + data.getItems().size());
                            if (data.getItems().size() > 0) {

                                error_panel.setVisibility(View.GONE);
                                loading_progress_bar.setVisibility(View.GONE);
                                empty_state_view.setVisibility(View.GONE);
                                items_list.setVisibility(View.VISIBLE);


                                // Each item becomes one row with its id, channel, title,
                                // description and medium thumbnail; two items give a list of two
                                // rows, in response order.
                                for (int i = 0; i < data.getItems().size(); i++) {

                                    VideoListDataResponse dataRes = new VideoListDataResponse();

                                    VideoListIdResponse idres = new VideoListIdResponse();
                                    // The item's id is used directly as the video id of the row.
                                    idres.setVideoId(data.getItems().get(i).getId());

                                    VideoListSnippetResponse snippetRes = new VideoListSnippetResponse();
                                    snippetRes.setChannelId(data.getItems().get(i).getSnippet().getChannelId());
                                    snippetRes.setDescription(data.getItems().get(i).getSnippet().getDescription());
                                    snippetRes.setTitle(data.getItems().get(i).getSnippet().getTitle());

                                    //Thumb Start

                                    VideoListThumbnailResponse thumb = new VideoListThumbnailResponse();
                                    VideoListImageResponse imgRes = new VideoListImageResponse();
                                    // Only the medium thumbnail URL is copied into the row; other
                                    // sizes are left out.
                                    imgRes.setUrl(data.getItems().get(i).getSnippet().getThumbnails().getMedium().getUrl());
                                    thumb.setMedium(imgRes);

                                    //Thumb End

                                    snippetRes.setThumbnails(thumb);

                                    dataRes.setId(idres);
                                    dataRes.setSnippet(snippetRes);


                                    list.add(dataRes);
                                }


                                // A new adapter is built for every response rather than updating
                                // the old one, which also attaches a fresh click listener.
                                youtube_adapter = new Youtube_Adapter(TopChartActivity.this, list);
                                items_list.setAdapter(youtube_adapter);

                                youtube_adapter.setEventListener(new Youtube_Adapter.EventListener() {

                                    @Override
                                    public void onItemViewClicked(int position) {
                                        {
                                            // The row is read from list, which the current adapter
                                            // was built over, so the position matches the tapped
                                            // row.
                                            if (list.size() != 0) {

                                                VideoListDataResponse menuItem = ((VideoListDataResponse) list.get(position));


                                                // When requestNewInterstitial returns false, the
                                                // player opens at once; otherwise it opens only from
                                                // the ad's close callback below.
                                                if (!MainApplication.getInstance().requestNewInterstitial()) {
                                                    // share.PROGRESS is set to true here on the direct
                                                    // path.
                                                    share.PROGRESS = true;

                                                    // The player reads the video id, thumbnail, title,
                                                    // description and share link from these static
                                                    // fields, so they must be set before startActivity.
                                                    Config.YOUTUBE_VIDEO_CODE = menuItem.getId().getVideoId();
                                                    share.THUMB_URL = menuItem.getSnippet().getThumbnails().getMedium().getUrl();
                                                    share.VIDEO_ID = menuItem.getId().getVideoId();
                                                    share.VIDEO_NAME = menuItem.getSnippet().getTitle();
                                                    share.DESCRIPTION = menuItem.getSnippet().getDescription();

                                                    // The share link is the watch-page prefix followed
                                                    // by the video id.
                                                    share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=" + menuItem.getId().getVideoId();

                                                    Intent i = new Intent(TopChartActivity.this, YoutubePlayerActivity.class);
                                                    startActivity(i);


                                                } else {
                                                    // menuItem is captured by this listener, so the
                                                    // video opened is the one tapped even if list
                                                    // changes before the ad closes.
                                                    MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                                        @Override
                                                        public void onAdClosed() {
                                                            super.onAdClosed();

                                                            // The listener is detached and the ad and its
                                                            // request are cleared before LoadAds, so the closed
                                                            // ad's listener cannot fire again.
                                                            MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                                                            MainApplication.getInstance().mInterstitialAd = null;
                                                            MainApplication.getInstance().ins_adRequest = null;
                                                            MainApplication.getInstance().LoadAds();

                                                            // Code to be executed when the interstitial ad is closed.

                                                            Config.YOUTUBE_VIDEO_CODE = menuItem.getId().getVideoId();
                                                            // These are the same assignments as on the direct
                                                            // path, done after the ad closes.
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

                            // A null response takes the same error panel as a failed request.
                            showErrorPanel();
                        }

                    } catch (Exception e) {

                        Log.e("TAG", "CATCH-->" + e.getMessage());

                        // Any exception while reading the response, such as a missing snippet or
                        // thumbnail, shows the error panel instead of a partial list.
                        showErrorPanel();

                        e.printStackTrace();
                    }

                } else {
                    // Responses of any type other than Youtube_pojo are shown as an error.
                    showErrorPanel();
                }
            }
        }

        @Override
        public void ResponseSuccessCallBack(String object) {

        }

        @Override
        public void ResponseFailCallBack(Object object) {
            // The failure object's toString is logged, and then the main layout is replaced by the
            // error panel.
            Log.e("TAG", "response fail-->" + object.toString());

            showErrorPanel();

        }
    };


    @Override
    public void onBackPressed() {
        // Only delegates to the superclass; the back arrow in the toolbar also ends up here.
        super.onBackPressed();

    }
}
