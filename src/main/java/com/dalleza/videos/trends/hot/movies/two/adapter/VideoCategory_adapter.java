/*
 * Builds a list of categories in which each row shows a category name, a "view all" control and a
 * three-column grid of that category's sub-items, filled by a new Music_Adapter on every bind.
 * Navigation passes its data through static fields of share, set just before the target activity
 * starts, rather than through Intent extras. Tapping a sub-item routes by its stage: 1 opens
 * ViewAllActivity for that id, and 2 opens VideoListActivity, either at once or after an
 * interstitial ad from MainApplication has been closed.
 */
package com.dalleza.videos.trends.hot.movies.two.adapter;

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
import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.two.activity.VideoListActivity;
import com.dalleza.videos.trends.hot.movies.two.activity.ViewAllActivity;
import com.dalleza.videos.trends.hot.movies.three.response.category;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.util.ArrayList;

public class VideoCategory_adapter extends RecyclerView.Adapter<VideoCategory_adapter.MyViewHolder> {

    ArrayList<category> categoryList = new ArrayList<>();
    FragmentActivity activity;
    FragmentManager fm;
    Context context;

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
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Kept out of recycling so the nested grid adapter and click listeners set here stay
        // paired with the row they were built for.
        holder.setIsRecyclable(false);
        // The empty-string prefix turns the value into text, so a null name is shown as the word
        // null.
        holder.tv_cat_name.setText("" + categoryList.get(position).getName());

        // Inside this callback, position is the sub-item's position from Music_Adapter and shadows
        // the row position; only title, keyword, stage and id are used.
        Music_Adapter music_adapter = new Music_Adapter(activity, categoryList.get(position).getCat(), new Music_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String title, int position, String keyword, int stage, int id) {
                // Stages other than 1 and 2 do nothing. TASK_ID_VIEW_ALL is 1 here and 0 from the
                // row's view-all control, which is the only field that tells the two routes into
                // ViewAllActivity apart.
                if (stage == 1) {

                    share.TITLE_VIEW_ALL = keyword;
                    share.TASK_ID_VIEW_ALL = 1;
                    share.CAT_ID_VIEW_ALL = id;
                    Intent intent = new Intent(activity, ViewAllActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else if (stage == 2) {
                    // When requestNewInterstitial returns false, navigation happens at once; when
                    // it returns true, navigation waits for the ad's close callback.
                    if (!MainApplication.getInstance().requestNewInterstitial()){
                        share.TITLE_OF_CATEGORY = keyword;
                        share.CATEGORY_NAME = title;
                        Intent intent = new Intent(activity, VideoListActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                    else {
                        // The listener is set on the interstitial held by MainApplication,
                        // replacing any listener set there earlier.
                        MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // If MainActivity is not in the foreground when the ad closes,
                                // nothing happens: there is no navigation and the ad fields are
                                // left as they are.
                                if (MainActivity.isInForeGround) {
                                    // The listener is removed and the ad and request are nulled
                                    // before LoadAds is called, so this closure cannot fire again
                                    // for the ad object just shown.
                                    MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                                    MainApplication.getInstance().mInterstitialAd = null;
                                    MainApplication.getInstance().ins_adRequest = null;
                                    MainApplication.getInstance().LoadAds();
                                    // Same share fields and target as the path without an ad.
                                    share.TITLE_OF_CATEGORY = keyword;
                                    share.CATEGORY_NAME = title;
                                    Intent intent = new Intent(activity, VideoListActivity.class);
                                    activity.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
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
        });
        holder.recycler_sub_cat.setAdapter(music_adapter);


        // The row's view-all control passes the category's own name and id with TASK_ID_VIEW_ALL
        // 0.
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


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_cat_name;
        public LinearLayout lout_view_all;
        public RecyclerView recycler_sub_cat;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_cat_name = (TextView) itemView.findViewById(R.id.tv_cat_name);
            lout_view_all = (LinearLayout) itemView.findViewById(R.id.lout_view_all);
            recycler_sub_cat = (RecyclerView) itemView.findViewById(R.id.recycler_sub_cat);
            // The inner class reads the adapter's context for this grid; nested scrolling is off
            // so the grid's items move with the outer list instead of scrolling on their own.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            recycler_sub_cat.setLayoutManager(gridLayoutManager);
            recycler_sub_cat.setNestedScrollingEnabled(false);
        }
    }


}
