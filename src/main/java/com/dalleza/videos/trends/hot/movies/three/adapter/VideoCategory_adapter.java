/*
 * Renders categories as rows, each with a name, a "view all" control and a nested three-column
 * grid of sub-items backed by a fresh Music_Adapter on every bind. Navigation data reaches the
 * next screen through static fields on share, not Intent extras, so those fields must be set
 * before startActivity. A "view all" tap opens ViewAllActivity with task id 0. A grid item tap
 * branches on its stage. Stage 1 opens ViewAllActivity with task id 1. Stage 2 opens
 * VideoListActivity, either at once or after an interstitial closes, depending on
 * MainApplication.requestNewInterstitial.
 */
package com.dalleza.videos.trends.hot.movies.three.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.dalleza.videos.trends.hot.movies.three.MainApplication;
import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.VideoListActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.ViewAllActivity;
import com.dalleza.videos.trends.hot.movies.three.response.category;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.util.ArrayList;

public class VideoCategory_adapter extends RecyclerView.Adapter<VideoCategory_adapter.MyViewHolder> {
    Context context;
    ArrayList<category> categoryList = new ArrayList<>();
    FragmentActivity activity;
    FragmentManager fm;

    //CONSTRUCTOR
    public VideoCategory_adapter(ArrayList<category> categoryList, FragmentActivity activity, FragmentManager fm, Context context) {
        this.categoryList = categoryList;
        this.activity = activity;
        this.fm = fm;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_main_category, parent, false);
        Log.e("TAG", "HARDWARE ASSLE  itemView-->" + itemView.isHardwareAccelerated());
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoCategory_adapter.MyViewHolder holder, final int position) {
        // Each bind builds a new inner adapter and listeners for this row, and the holder is kept
        // out of recycling.
        holder.setIsRecyclable(false);
        holder.tv_cat_name.setText("" + categoryList.get(position).getName());

        // The inner callback's position parameter shadows the outer one. It refers to the tapped
        // item inside the sub-grid, not this category row.
        Music_Adapter music_adapter = new Music_Adapter(activity, categoryList.get(position).getCat(), new Music_Adapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final String title, int position, final String keyword, int stage, int id) {


                // Stage 1 sends the tapped sub-item's keyword and id as the view-all title and
                // category. Stage values other than 1 and 2 do nothing.
                if (stage == 1) {
                    share.TITLE_VIEW_ALL = keyword;
                    share.TASK_ID_VIEW_ALL = 1;
                    share.CAT_ID_VIEW_ALL = id;

                    Intent intent = new Intent(activity, ViewAllActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else if (stage == 2) {
                    // A false result means no ad was shown for this tap, so the app navigates
                    // immediately.
                    if (!MainApplication.getInstance().requestNewInterstitial()) {
                        share.TITLE_OF_CATEGORY = keyword;
                        share.CATEGORY_NAME = title;

                        Intent intent = new Intent(activity, VideoListActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    } else {
                        // This replaces any listener on the shared interstitial. When the ad
                        // closes with MainActivity in the foreground, the shared ad and request
                        // are cleared before LoadAds runs, and then navigation happens. If
                        // MainActivity is not in the foreground, the tap does not navigate and the
                        // listener stays attached.
                        MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {

                                super.onAdClosed();
                                if (MainActivity.isInForeGround) {
                                    MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                                    MainApplication.getInstance().mInterstitialAd = null;
                                    MainApplication.getInstance().ins_adRequest = null;
                                    MainApplication.getInstance().LoadAds();

                                    share.TITLE_OF_CATEGORY = keyword;
                                    share.CATEGORY_NAME = title;

                                    Intent intent = new Intent(activity, VideoListActivity.class);
                                    activity.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            }

                            // Neither a load failure nor a load success navigates; both only call
                            // through to the base class.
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
        holder.recycler_sub_cat.setAdapter(music_adapter);

        // Uses the category's own name and id with task id 0. That task id tells ViewAllActivity
        // this came from the row header, not from a stage 1 sub-item.
        holder.lout_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share.TITLE_VIEW_ALL = categoryList.get(position).getName();
                share.TASK_ID_VIEW_ALL = 0;
                share.CAT_ID_VIEW_ALL = categoryList.get(position).getId();

                Intent intent = new Intent(activity, ViewAllActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }


    @Override
    public int getItemCount() {
        return categoryList.size();
    }


    //View holder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_cat_name;
        public RecyclerView recycler_sub_cat;
        public LinearLayout lout_view_all;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_cat_name = (TextView) itemView.findViewById(R.id.tv_cat_name);
            lout_view_all = (LinearLayout) itemView.findViewById(R.id.lout_view_all);
            recycler_sub_cat = (RecyclerView) itemView.findViewById(R.id.recycler_sub_cat);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            recycler_sub_cat.setLayoutManager(gridLayoutManager);
            recycler_sub_cat.setNestedScrollingEnabled(false);
        }
    }
}
