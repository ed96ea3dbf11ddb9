/*
 * Shows a three-column grid of video categories fetched from the server for share.APP_ID. On
 * create and on retry it checks connectivity, shows a progress dialog and requests the list. The
 * callback fills a fresh adapter or falls back to showing the retry button. Tapping a category
 * image first tries to show the shared interstitial from MainApplication. If the ad is shown,
 * opening VideoListActivity waits until the ad is closed, and happens only if this screen is still
 * in the foreground. isInForeGround is set in onResume and cleared in onStop and onDestroy.
 */
package com.dalleza.videos.trends.hot.movies.three.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalleza.videos.trends.hot.movies.three.MainApplication;
import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.adapter.Category_Adapter;
import com.dalleza.videos.trends.hot.movies.three.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.three.api.ResponseCallback;
import com.dalleza.videos.trends.hot.movies.three.model.common;
import com.dalleza.videos.trends.hot.movies.three.request.CategoryListRequest;
import com.dalleza.videos.trends.hot.movies.three.response.CategoryListDataResponse;
import com.dalleza.videos.trends.hot.movies.three.response.CategoryListResponse;
import com.dalleza.videos.trends.hot.movies.three.share.NetworkManager;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rv_category;
    private ProgressDialog dialog;
    private Button btn_retry;
    private Category_Adapter category_adapter;
    private ImageView img_back, iv_search_category;
    private TextView tv_video_category;
    private FirebaseAnalytics mFirebaseAnalytics;
    DisplayMetrics displaymetrics;
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1072772517";

    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;
    /**
     * Spacing between native ad slots in list_object; slots sit at native_count, native_count+5,
     * and so on.
     */
    public static final int ITEMS_PER_AD = 5;
    private CardView cardView;
    private float scale;
    private LinearLayoutManager linearLayoutManager;
    Activity activity;
    private int native_count = 0;
    /**
     * Adapter items, each a common wrapper whose left_obj is one category. Click positions index
     * into this list.
     */
    private ArrayList<Object> list_object = new ArrayList<>();
    /**
     * Raw category rows from the latest successful response.
     */
    private ArrayList<CategoryListDataResponse> list = new ArrayList<>();
    private ArrayList<CategoryListDataResponse> list1 = new ArrayList<>();
    float value = 0;
    /**
     * Gates the post-ad navigation so a closed ad never starts a screen while this one is stopped.
     */
    private boolean isInForeGround;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);


        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        activity = this;

        rv_category = (RecyclerView) findViewById(R.id.rv_category);
        btn_retry = (Button) findViewById(R.id.btn_retry);
        img_back = (ImageView) findViewById(R.id.img_back);
        iv_search_category = (ImageView) findViewById(R.id.iv_search_category);
        tv_video_category = (TextView) findViewById(R.id.tv_video_category);

        btn_retry.setOnClickListener(this);
        img_back.setOnClickListener(this);
        iv_search_category.setOnClickListener(this);
        tv_video_category.setText(share.APP_NAME);

        // Three columns, so for example 7 categories fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        rv_category.setLayoutManager(gridLayoutManager);

        // call category api and set adapter here

        if (NetworkManager.isInternetConnected(CategoryActivity.this.getApplicationContext())) {
            // While loading, the grid stays hidden and retry stays visible; only a successful
            // non-empty response swaps them.
            rv_category.setVisibility(View.GONE);
            btn_retry.setVisibility(View.VISIBLE);
            // Every callback path hides this dialog first.
            share.ShowProgressDialog(CategoryActivity.this, "Loading..");
            getCategoryData();
        } else {
            rv_category.setVisibility(View.GONE);
            btn_retry.setVisibility(View.VISIBLE);
        }


    }


    private void getCategoryData() {
        CategoryListRequest categoryListRequest = new CategoryListRequest();
        // The app id is sent in its string form.
        categoryListRequest.setId("" + share.APP_ID);
        APIRequest apiRequest = new APIRequest("CategoryAPI");
        apiRequest.get_CategoryList(categoryListRequest, callBackCategoryList);

    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity to pick the action.
        if (v == btn_retry) {

            // category api call

            share.PROGRESS = true;

            if (NetworkManager.isInternetConnected(CategoryActivity.this.getApplicationContext())) {
                rv_category.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
                share.ShowProgressDialog(CategoryActivity.this, "Loading..");
                getCategoryData();
            } else {
                rv_category.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
            }


        } else if (v == img_back) {
            finish();
        } else if (v == iv_search_category) {
            Intent i = new Intent(this, SearchActivity.class);
            startActivity(i);
        }
    }


    /**
     * All three callbacks hide the progress dialog. Only a success carrying a CategoryListResponse
     * with status 1 and at least one row shows the grid.
     */
    ResponseCallback callBackCategoryList = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(Object object) {

            share.hideProgressDialog();

            Log.e("object", "RequestCategoryResponse");
            // Cleared first so a retry does not append to the previous results.
            list_object.clear();
            list.clear();
            list1.clear();
            if (object instanceof CategoryListResponse) {
                try {
                    CategoryListResponse data = (CategoryListResponse) object;
                    Log.e("getCode", "" + data.getStatus());
                    // The key is stored before the status is checked, so it is recorded whatever
                    // the status is.
                    share.API_KEY = data.getKey();
                    // When status is 1 but the list is empty, nothing changes: the grid stays
                    // hidden and retry stays visible from the loading state.
                    if (data != null && data.getStatus() == 1) {
                        Log.e("data", "" + data);
                        if (data.getData().size() > 0) {
                            rv_category.setVisibility(View.VISIBLE);
                            btn_retry.setVisibility(View.GONE);
                            list.addAll(data.getData());
                            if (list.size() != 0) {
                                Log.e("TAG", "aaaaaaaaaaaaaaaa");
                                for (int i = 0; i < list.size(); i++) {
                                    // One wrapper per category; 7 rows give 7 adapter items.
                                    common c = new common();
                                    c.left_obj = list.get(i);
                                    list_object.add(c);
                                }
                            }
                            category_adapter = new Category_Adapter(CategoryActivity.this, list_object, false);
                            rv_category.setAdapter(category_adapter);
                            category_adapter.notifyDataSetChanged();
                            rv_category.invalidate();
                            category_adapter.notifyDataSetChanged();
                            category_adapter.notifyItemRangeChanged(0, list.size());
                            category_adapter.notifyItemRangeChanged(0, list1.size());

                            category_adapter.setEventListener(new Category_Adapter.EventListener() {
                                @Override
                                public void onItemViewClicked(int position, View view) {
                                    // The position comes from the adapter and indexes list_object,
                                    // which holds only category wrappers here.
                                    final common menuItem = (common) list_object.get(position);
                                    switch (view.getId()) {
                                        case R.id.iv_category_image:
                                            // False means no ad was shown, so navigation happens
                                            // at once; true means it waits for the ad to close.
                                            if (!MainApplication.getInstance().requestNewInterstitial()) {
                                                // The selected category reaches VideoListActivity
                                                // through static fields in share, not intent extras.
                                                share.TITLE_OF_CATEGORY = menuItem.left_obj.getTitle();
                                                share.CATEGORY_NAME = menuItem.left_obj.getName();
                                                Intent i = new Intent(getApplicationContext(), VideoListActivity.class);
                                                startActivity(i);
                                            } else {
                                                // The listener is attached after show() has already
                                                // been called; onAdClosed fires when the user
                                                // dismisses the ad.
                                                MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdClosed() {
                                                        super.onAdClosed();
                                                        // If this screen was stopped while the ad was open,
                                                        // nothing happens here. The next onResume sees the
                                                        // ad as not loaded and reloads it.
                                                        if (isInForeGround) {
                                                            // A shown interstitial cannot be shown again. The
                                                            // listener is detached, the old ad dropped, and
                                                            // LoadAds builds a new one for the next tap.
                                                            MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                                                            MainApplication.getInstance().mInterstitialAd = null;
                                                            MainApplication.getInstance().ins_adRequest = null;
                                                            MainApplication.getInstance().LoadAds();

                                                            share.TITLE_OF_CATEGORY = menuItem.left_obj.getTitle();
                                                            share.CATEGORY_NAME = menuItem.left_obj.getName();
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


                                            break;


                                    }
                                }

                                @Override
                                public void onDeleteMember(int position, View view) {

                                }
                            });

                        }


                    } else {
                        //No category Found
                        Visibility_Method();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Visibility_Method();
                }
            }

        }

        @Override
        public void ResponseFailCallBack(Object object) {
            share.hideProgressDialog();
            Visibility_Method();

        }

        @Override
        public void ResponseSuccessCallBack(String object) {
            share.hideProgressDialog();
            Visibility_Method();

        }
    };


    /**
     * Fallback state shared by every failure path: grid hidden, retry shown.
     */
    private void Visibility_Method() {
        rv_category.setVisibility(View.GONE);
        btn_retry.setVisibility(View.VISIBLE);

    }


    private void addNativeExpressAds() {
        for (int i = native_count; i <= list_object.size(); i += ITEMS_PER_AD) {
            NativeExpressAdView adView =
                    new NativeExpressAdView(CategoryActivity.this);
            list_object.add(i, adView);
        }
    }

    private void setUpAndLoadNativeExpressAds() {
        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // ad size for the Native Express ads, so the ad card's width can be measured.

        rv_category.post(new Runnable() {
            @Override
            public void run() {
                // Set the ad size and ad unit ID for each Native Express ad in the items list.
                scale = CategoryActivity.this.getResources().getDisplayMetrics().density;
                for (int i = native_count; i <= list_object.size(); i += ITEMS_PER_AD) {

                    final NativeExpressAdView adView = (NativeExpressAdView)list_object.get(i);

                    cardView = (CardView) findViewById(R.id.ad_card_view);
                    try {
                        final int adWidth = cardView.getWidth() - cardView.getPaddingLeft() - cardView.getPaddingRight();

                        AdSize adSize = new AdSize((int) (adWidth / scale), NATIVE_EXPRESS_AD_HEIGHT);
                        Log.e("TAG", "adSize :"+adSize);
                        adView.setAdSize(new AdSize(adSize.getWidth(), adSize.getHeight()));
                        adView.setAdUnitId(getApplicationContext().getResources().getString(R.string.native_ads));
                        if (adView.getAdSize() != null) {
                            loadNativeExpressAd(0);
                        }
                    }catch (NullPointerException e){

                    }
                }
            }
        });
    }

    /**
     * Loads the Native Express ads in the items list.
     */
    private void loadNativeExpressAd(final int index) {

        // Ends the chain once the index passes the end. With 12 items the calls go 0, 5, 10, then
        // 15 returns.
        if (index >= list_object.size()) {
            return;
        }

        Object item = list_object.get(index);
        // Every slot visited must hold an ad view; a category wrapper there throws instead.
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

        // Load the adView.
        if (adView.getAdSize() != null) {
            // With no size set, no load starts and no listener fires, so the chain stops at this
            // slot.
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            Log.e("TAG", "****** not_load ******");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the screen as able to navigate after an ad closes. It also reloads the
        // interstitial when none is ready, for example after one closed while the screen was
        // stopped.
        isInForeGround = true;
        if (!MainApplication.getInstance().isLoaded()) {
            MainApplication.getInstance().LoadAds();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a late ad close cannot start navigation from a destroyed screen.
        isInForeGround = false;
        // The ad-close listener set on the shared interstitial holds this screen, so it goes with it.
        if (MainApplication.getInstance().mInterstitialAd != null) {
            MainApplication.getInstance().mInterstitialAd.setAdListener(null);
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared so an ad closed while this screen is hidden does not open the video list.
        isInForeGround = false;

    }

}
