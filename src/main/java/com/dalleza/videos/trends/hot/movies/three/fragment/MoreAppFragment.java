/*
 * Shows a scrollable list of other apps fetched from a remote API, with a retry button when the
 * device is offline or the request fails. onCreateView adjusts MainActivity's toolbar icons, then
 * either starts the request or leaves only the retry button showing; the retry button repeats the
 * same check. The response reaches callBackRequestAds, which inflates one row per entry into
 * ll_app_view and gives each visible row a click handler. A click stores the chosen app's details
 * in static fields of share and Url and opens CategoryActivity, either at once or after an
 * interstitial ad closes. That delayed path is gated by isInForeGround, which onResume sets and
 * onStop and onDestroy clear.
 */
package com.dalleza.videos.trends.hot.movies.three.fragment;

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
import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.activity.CategoryActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.three.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.three.api.ResponseCallback;
import com.dalleza.videos.trends.hot.movies.three.request.MoreAppListRequest;
import com.dalleza.videos.trends.hot.movies.three.response.MoreAppListResponse;
import com.dalleza.videos.trends.hot.movies.three.share.NetworkManager;
import com.dalleza.videos.trends.hot.movies.three.share.Url;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.squareup.picasso.Picasso;

public class MoreAppFragment extends Fragment {

    private ScrollView sv_data;
    private Button btn_retry;
    private LinearLayout ll_app_view;
    private ProgressDialog dialog;

    /**
     * True between onResume and onStop or onDestroy; the ad-closed handler opens CategoryActivity
     * only while it is true, so an ad closed while the fragment is stopped leads nowhere.
     */
    private boolean isInForeGround = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_app, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        sv_data = (ScrollView)view.findViewById(R.id.sv_data);
        btn_retry = (Button)view.findViewById(R.id.btn_retry);
        ll_app_view = (LinearLayout)view.findViewById(R.id.ll_app_view);

        ((MainActivity) getActivity()).img_delete.setVisibility(View.GONE);
        ((MainActivity) getActivity()).img_more_app.setVisibility(View.GONE);

        ((MainActivity)getActivity()).iv_search.setVisibility(View.VISIBLE);

        // The search icon gets new wrap-content params with a right margin of 10, replacing the
        // params it had; setMargins takes raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 10, 0);
        ((MainActivity) getActivity()).iv_search.setLayoutParams(params);

        // Both branches call hideViews first, and when online get_more_apps_api then makes the
        // retry button invisible again, so the button stays visible only in the offline case.
        if (NetworkManager.isInternetConnected(getActivity())) {
            hideViews();
            get_more_apps_api();
        } else {
            hideViews();
        }


        // Retry repeats the same connectivity check and request as the initial load.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkManager.isInternetConnected(getActivity())) {
                    hideViews();
                    get_more_apps_api();
                } else {
                    hideViews();
                }
            }
        });
        return view;
    }

    /**
     * Puts the screen in its retry state: the list is removed from layout and the retry button is
     * shown. Used for the offline, empty, unsuccessful, failed and exception outcomes.
     */
    private void hideViews() {

        sv_data.setVisibility(View.GONE);
        btn_retry.setVisibility(View.VISIBLE);

    }

    private void get_more_apps_api() {

        // While the request is pending both the list and the retry button are hidden; INVISIBLE
        // keeps the button's space in the layout.
        sv_data.setVisibility(View.GONE);
        btn_retry.setVisibility(View.INVISIBLE);

        // The progress dialog is dismissed in the Object result callback and in
        // ResponseFailCallBack.
        share.ShowProgressDialog(getActivity(), "Loading...");

        MoreAppListRequest request = new MoreAppListRequest();
        // The request carries the API number "19", and its result is delivered to
        // callBackRequestAds.
        request.setApi_no("19");
        APIRequest apiRequest = new APIRequest("MoreAppAPI");
        apiRequest.get_MoreAppList(request,callBackRequestAds);
    }

    /**
     * The String overload is empty, so only the Object overload and ResponseFailCallBack change
     * the UI. An Object result that is not a MoreAppListResponse only dismisses the dialog,
     * leaving the list gone and the retry button invisible.
     */
    ResponseCallback callBackRequestAds = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(String result) {

        }

        @Override
        public void ResponseSuccessCallBack(Object result) {
            share.hideProgressDialog();
            Log.e("object","RequestCardsResponse");
            if (result instanceof MoreAppListResponse)
            {
                try {
                    final MoreAppListResponse data = (MoreAppListResponse)result;
                    Log.e("Success: ", "" +data.isSuccess());
                    // The list is shown only when isSuccess is true and the data list is
                    // non-empty; any other outcome shows the retry state.
                    if (data != null && data.isSuccess())
                    {
                        Log.e("data", "" + data);
                        if (data.getData().size() >0)
                        {
                            sv_data.setVisibility(View.VISIBLE);
                            btn_retry.setVisibility(View.GONE);
                            // Clears rows from an earlier load so that a successful retry does not
                            // append duplicates.
                            ll_app_view.removeAllViews();
                            for (int j = 0; j < data.getData().size(); j++) {
                                Log.e("Data",""+data.getData().get(j));
                                final String icon = data.getData().get(j).getIcon();
                                // Concatenating with "" turns the app id into a String for the
                                // static field set on click.
                                final String app_id = ""+data.getData().get(j).getApp_id();
                                final String link = data.getData().get(j).getApi();
                                final String pak_name = data.getData().get(j).getPackage_name();
                                // Because it is inflated with a null parent, the row's root layout
                                // params from XML are not applied; ll_app_view supplies default
                                // params at addView.
                                View view_layout = getActivity().getLayoutInflater().inflate(R.layout.more_app_rowview, null);
                                ImageView app_image = (ImageView)view_layout.findViewById(R.id.app_image);
                                final TextView app_name = (TextView)view_layout.findViewById(R.id.app_name);
                                final TextView app_des = (TextView)view_layout.findViewById(R.id.tv_decription);

                                // The icon is a square 18% of share.screenWidth on each side, e.g.
                                // a width of 1080 gives (int) 194.4 = 194 pixels.
                                app_image.getLayoutParams().height = (int) (share.screenWidth * 0.18);
                                app_image.getLayoutParams().width =(int) (share.screenWidth * 0.18);

                                // The row's id is its index j, which the click handler reads back
                                // through view.getId().
                                view_layout.setId(j);
                                Log.e("TAG","PCK-->" + pak_name);
                                // hide this app itself from the list
                                if (getActivity().getPackageName().equals(pak_name))
                                {
                                    Log.e("TAG","IF");
                                    // The row is still added to ll_app_view, but GONE takes no
                                    // space and the row gets no click listener.
                                    view_layout.setVisibility(View.GONE);
                                }else
                                {
                                    Log.e("TAG","ELSE");
                                    // Picasso loads the icon URL asynchronously and shows
                                    // progress_animation until the image arrives.
                                    Picasso.with(getActivity()).load(icon).placeholder(R.drawable.progress_animation).into(app_image);
                                    app_name.setText(data.getData().get(j).getName());
                                    app_des.setText(data.getData().get(j).getShort_description());

                                    view_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // When requestNewInterstitial returns false the app
                                            // page opens right away; when it returns true, opening
                                            // waits for the interstitial's onAdClosed below.
                                            if (!MainApplication.getInstance().requestNewInterstitial()) {
                                                int id = view.getId();
                                                Log.e("Tag", "Id:=" + id);
                                                // The Intent carries no extras, so the row's details
                                                // travel only through these static fields of share
                                                // and Url, and share.JSON_RESPONSE is emptied first.
                                                share.JSON_RESPONSE = "";

                                                if (id == view.getId()) {
                                                    share.SHARE_LINK = "https://play.google.com/store/apps/details?id=" + pak_name;
                                                    Url.JSON_LINK = link;
                                                    // Name and description are read back from the row's
                                                    // TextViews, which were filled from the same
                                                    // response entry.
                                                    share.APP_NAME = app_name.getText().toString();
                                                    share.SHORT_DESCRIPTION = app_des.getText().toString();
                                                    share.APP_ID = app_id;
                                                    Intent i = new Intent(getActivity(), CategoryActivity.class);
                                                    startActivity(i);
                                                }
                                            } else {
                                                // open the app page once the interstitial is closed
                                                MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdClosed() {
                                                        super.onAdClosed();
                                                        if (isInForeGround) {
                                                            // The listener, the ad and its request are cleared
                                                            // and LoadAds is called so that a new interstitial
                                                            // can be prepared for the next click; this happens
                                                            // only in the foreground branch.
                                                            MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                                                            MainApplication.getInstance().mInterstitialAd = null;
                                                            MainApplication.getInstance().ins_adRequest = null;
                                                            MainApplication.getInstance().LoadAds();
                                                            int id = view.getId();
                                                            Log.e("Tag", "Id:=" + id);
                                                            share.JSON_RESPONSE = "";

                                                            if (id == view.getId()) {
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
                                ll_app_view.addView(view_layout);
                            }
                        }else {
                            Log.e("requestList", "--> hide ads");
                            hideViews();
                        }
                    }
                    else {
                        hideViews();
                    }
                    // A second dismissal after the branches; the dialog was already hidden on
                    // entry.
                    share.hideProgressDialog();
                }catch (Exception e){
                    // Any exception while building rows falls back to the retry state; rows added
                    // before the exception stay in ll_app_view, but sv_data is hidden.
                    hideViews();
                    share.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }
        @Override
        public void ResponseFailCallBack(Object result) {
            // On a failed request the dialog is dismissed and the retry button is shown.
            share.hideProgressDialog();
            hideViews();
            Log.e("ResponseFailCallBack","ResponseFailCallBack");
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        isInForeGround = true;
        // Asks MainApplication to load ads when none is loaded, so that an interstitial may be
        // ready for row clicks.
        if(!MainApplication.getInstance().isLoaded())
        {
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
        // Clearing the flag here as well covers a fragment that is stopped but not destroyed.
        isInForeGround = false;
    }
}
