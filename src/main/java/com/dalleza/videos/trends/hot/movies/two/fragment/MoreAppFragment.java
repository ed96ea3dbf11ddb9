/*
 * Fetches a list of other apps from a remote API and shows one tappable row per app inside a
 * scroll view, with a retry button for offline, empty or failed loads. onCreateView binds the
 * views, adjusts icons on the host MainActivity and, when online, calls get_more_apps_api, which
 * shows a progress dialog and sends the request with callBackRequestAds as its callback. The
 * success callback inflates the rows, and a tap on a row either navigates at once or waits for the
 * shared interstitial ad from MainApplication to close. Before CategoryActivity starts, the chosen
 * app's details are written to static fields on share and Url. isInForeGround is set in onResume
 * and cleared in onStop and onDestroy, and it decides whether navigation happens after the ad
 * closes.
 */
package com.dalleza.videos.trends.hot.movies.two.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalleza.videos.trends.hot.movies.three.MainApplication;
import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.three.activity.CategoryActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.two.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.two.api.ResponseCallback;
import com.dalleza.videos.trends.hot.movies.three.request.MoreAppListRequest;
import com.dalleza.videos.trends.hot.movies.three.response.MoreAppListResponse;
import com.dalleza.videos.trends.hot.movies.three.share.NetworkManager;
import com.dalleza.videos.trends.hot.movies.three.share.Url;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.squareup.picasso.Picasso;

public class MoreAppFragment extends Fragment {

    //Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    private ProgressDialog dialog;
    /**
     * Scroll view holding the app rows; it is shown only once at least one row has been built.
     */
    private ScrollView sv_data;
    /**
     * Shown whenever hideViews runs, so the user can try the load again.
     */
    private Button btn_retry;
    /**
     * Container the success callback clears and refills with one inflated row per app.
     */
    private LinearLayout ll_app_view;
    /**
     * True between onResume and onStop/onDestroy; the ad-close listener checks it so it never
     * starts an activity from a fragment that is no longer in front.
     */
    private boolean isInForeGround;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_more_app, container, false);
        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        sv_data = (ScrollView) v.findViewById(R.id.sv_data);
        btn_retry = (Button) v.findViewById(R.id.btn_retry);
        ll_app_view = (LinearLayout) v.findViewById(R.id.ll_app_view);

        ((MainActivity) getActivity()).img_delete.setVisibility(View.GONE);
        ((MainActivity) getActivity()).img_more_app.setVisibility(View.GONE);
        ((MainActivity) getActivity()).iv_search.setVisibility(View.VISIBLE);
        // setMargins takes pixels, so the search icon gets a 10 px right margin whatever the
        // screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 10, 0);
        ((MainActivity) getActivity()).iv_search.setLayoutParams(params);

        // Both branches call hideViews first; when online, get_more_apps_api then hides the retry
        // button too, so neither the list nor the retry button shows while the request is pending.
        if (NetworkManager.isInternetConnected(getActivity())) {
            hideViews();
            get_more_apps_api();

        } else {
            hideViews();
        }
        // The retry button repeats the connectivity check, so a tap while still offline just
        // leaves the retry button in place.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkManager.isInternetConnected(getActivity())) {
                    hideViews();
                    get_more_apps_api();

                } else {
                    hideViews();

                }
            }
        });
        return v;
    }

    /**
     * Shared state for offline, empty, failed and exception cases: the list is hidden and retry is
     * offered.
     */
    private void hideViews(){
        sv_data.setVisibility(View.GONE);
        btn_retry.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the retry button's layout space, so the screen does not shift while the
     * progress dialog is up.
     */
    private void get_more_apps_api() {
        sv_data.setVisibility(View.GONE);
        btn_retry.setVisibility(View.INVISIBLE);

        share.ShowProgressDialog(getActivity(), "Loading...");
        MoreAppListRequest data = new MoreAppListRequest();
        // The request carries api_no "19", and the reply arrives at callBackRequestAds.
        data.setApi_no("19");

        APIRequest request = new APIRequest("MoreAppAPI");
        request.get_MoreAppList(data, callBackRequestAds);
    }

    /**
     * Only the Object overload of ResponseSuccessCallBack does work; the String overload is empty,
     * and ResponseFailCallBack falls back to the retry state.
     */
    ResponseCallback callBackRequestAds = new ResponseCallback() {

        @Override
        public void ResponseSuccessCallBack(Object object) {
            // The dialog is dismissed before the type check, so a reply that is not a
            // MoreAppListResponse leaves both the list and the retry button hidden.
            share.hideProgressDialog();
            Log.e("object", "RequestCardsResponse");

            if (object instanceof MoreAppListResponse) {
                try {
                    MoreAppListResponse data = (MoreAppListResponse) object;
                    Log.e("Success: ", "" + data.isSuccess());
                    if (data != null && data.isSuccess()) {
                        Log.e("data", "" + data);
                        // An empty data list is handled like a failure and shows the retry button.
                        if (data.getData().size()>0) {
                            sv_data.setVisibility(View.VISIBLE);
                            btn_retry.setVisibility(View.GONE);
                            // Clearing first means a retry that succeeds does not add the rows a
                            // second time.
                            ll_app_view.removeAllViews();
                            for(int j = 0; j < data.getData().size(); j++){
                                Log.e("Data",""+data.getData().get(j));

                                final String icon = data.getData().get(j).getIcon();
                                // Concatenating with "" turns app_id into a String whatever type
                                // getApp_id returns.
                                final String app_id = "" + data.getData().get(j).getApp_id();
                                final String link = data.getData().get(j).getApi();
                                final String pak_name = data.getData().get(j).getPackage_name();
                                final View view_layout = getActivity().getLayoutInflater().inflate(R.layout.more_app_rowview, null);
                                ImageView app_image = (ImageView) view_layout.findViewById(R.id.app_image);
                                final TextView app_name = (TextView) view_layout.findViewById(R.id.app_name);
                                final TextView app_des = (TextView) view_layout.findViewById(R.id.tv_decription);

                                // The icon is square, with each side 18% of share.screenWidth; for
                                // example, a width of 1080 gives (int) 194.4 = 194 px.
                                app_image.getLayoutParams().height = (int) (0.18 * share.screenWidth);
                                app_image.getLayoutParams().width = (int) (0.18 * share.screenWidth);
                                // Each row's view id is its index in the response list.
                                view_layout.setId(j);

                                Log.e("TAG","PCK-->"+pak_name);
                                // The row for this app's own package is hidden, but it is still
                                // added below, so the row ids stay equal to the list indices.
                                if(getActivity().getPackageName().equals(pak_name)){
                                    Log.e("TAG","IF");
                                    view_layout.setVisibility(View.GONE);
                                }else {
                                    Log.e("TAG","ELSE");
                                    // Picasso loads the icon asynchronously and shows the animated
                                    // placeholder until it arrives.
                                    Picasso.with(getActivity())
                                            .load(icon)
                                            .placeholder(R.drawable.progress_animation)
                                            .into(app_image);

                                    app_name.setText(data.getData().get(j).getName());
                                    app_des.setText(data.getData().get(j).getShort_description());

                                    // The row's click path depends on requestNewInterstitial:
                                    // false means navigate at once, true means navigate only when
                                    // the interstitial closes.
                                    view_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View v) {
                                            if (!MainApplication.getInstance().requestNewInterstitial()) {
                                                int id = v.getId();
                                                Log.e("Tag", "Id:=" + id);
                                                share.JSON_RESPONSE = "";
                                                if (id == v.getId()){
                                                    // The Play Store link is built from the package
                                                    // name; for example, "a.b" gives
                                                    // ".../details?id=a.b".
                                                    share.SHARE_LINK = "https://play.google.com/store/apps/details?id=" + pak_name;
                                                    Url.JSON_LINK = link;
                                                    share.APP_NAME = app_name.getText().toString();
                                                    share.SHORT_DESCRIPTION = app_des.getText().toString();
                                                    share.APP_ID = app_id;

                                                    Intent i = new Intent(getActivity(), CategoryActivity.class);
                                                    startActivity(i);
                                                }
                                            }
                                            else {
                                                // This replaces any listener already on the shared
                                                // interstitial, so only the last tapped row
                                                // navigates when the ad closes.
                                                MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdClosed() {
                                                        super.onAdClosed();
                                                        // When the fragment is not in front, nothing happens
                                                        // here: there is no navigation and no ad reset.
                                                        if (isInForeGround) {
                                                            // The listener is removed before the ad reference is
                                                            // nulled, and then LoadAds prepares a fresh ad for
                                                            // the next tap.
                                                            MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                                                            MainApplication.getInstance().mInterstitialAd = null;
                                                            MainApplication.getInstance().ins_adRequest = null;
                                                            MainApplication.getInstance().LoadAds();
                                                            int id = v.getId();
                                                            Log.e("Tag", "Id:=" + id);
                                                            share.JSON_RESPONSE = "";
                                                            if (id == v.getId()){
                                                                share.SHARE_LINK = "https://play.google.com/store/apps/details?id=" + pak_name;
                                                                Url.JSON_LINK = link;
                                                                share.APP_NAME = app_name.getText().toString();
                                                                share.SHORT_DESCRIPTION = app_des.getText().toString();
                                                                share.APP_ID = app_id;

                                                                Intent i = new Intent(getActivity(), CategoryActivity.class);
                                                                startActivity(i);
                                                            }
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
                                    });

                                }
                                // Every row is added, hidden or not, in response order.
                                ll_app_view.addView(view_layout);
                            }
                        }else {
                            Log.e("requestList","--> hide ads");
                            hideViews();
                        }

                    } else {
                        hideViews();

                    }
                    share.hideProgressDialog();
                } catch (Exception e) {
                    // Any exception while building the rows, such as a missing view, falls back to
                    // the retry state.
                    hideViews();
                    share.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void ResponseFailCallBack(Object object) {
            // A failed request hides the dialog and offers retry.
            share.hideProgressDialog();
            hideViews();
            Log.e("ResponseFailCallBack", "ResponseFailCallBack");
        }

        @Override
        public void ResponseSuccessCallBack(String object) {
        }


    };

    @Override
    public void onResume() {
        super.onResume();
        // This is set before the ad check so a close event that arrives later is honoured; LoadAds
        // runs only when MainApplication reports no loaded ad.
        isInForeGround = true;

        if (!MainApplication.getInstance().isLoaded()) {
            MainApplication.getInstance().LoadAds();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInForeGround = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared on stop as well as on destroy, because stop is the point where the fragment
        // leaves the screen.
        isInForeGround = false;
    }


}
