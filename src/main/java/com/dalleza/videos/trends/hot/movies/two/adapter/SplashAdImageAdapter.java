/*
 * Shows a list of promoted app entries as rows, each with a name, a thumbnail and a loading
 * spinner, and opens an entry's app link when its image is tapped. The row height comes from an
 * integer stored in shared preferences under "item_size", with a screen-based fallback when that
 * value is 0. Thumbnails load through Picasso, whose callbacks hide the spinner and reveal the
 * name once the load ends. The list passed to the constructor is kept by reference, so changes to
 * it appear only after the adapter is notified.
 */
package com.dalleza.videos.trends.hot.movies.two.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.three.response.AdListDataResponse;
import com.dalleza.videos.trends.hot.movies.three.share.NetworkManager;
import com.dalleza.videos.trends.hot.movies.three.share.SharedPrefsManager;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SplashAdImageAdapter extends RecyclerView.Adapter<SplashAdImageAdapter.ViewHolder> {


    Context context;
    List<AdListDataResponse> al_ad_item = new ArrayList<>();


    SharedPrefsManager sharedPrefsManager;

    public SplashAdImageAdapter(Context context, List<AdListDataResponse> list_data) {
        this.context = context;
        this.al_ad_item = list_data;

        sharedPrefsManager = new SharedPrefsManager();
    }

    @NonNull
    @Override
    public SplashAdImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.splash_row_ad_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SplashAdImageAdapter.ViewHolder holder, final int position) {
        // Rows are kept out of the recycle pool because each bind starts an asynchronous image
        // load and sets listeners that hold this holder and position; a reused holder could
        // otherwise receive a late callback meant for another row.
        holder.setIsRecyclable(false);

        // A stored value of 0 is treated as unset and falls back to a screen-based height; any
        // other value is used directly as a height in pixels.
        int item_height = sharedPrefsManager.getIntegerValue(context, "item_size");
        if (item_height == 0) {
            // No stored size yet: use a fifth of the screen height
            int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.20);
            // Example: a screen 1920 pixels tall gives 1920 × 0.20 = 384.0, cast to 384; a screen
            // 1281 pixels tall gives 256.2, truncated to 256.
            holder.itemView.getLayoutParams().height = height;
        } else {
            holder.itemView.getLayoutParams().height = item_height;
        }


        holder.tv_app_name.setText(al_ad_item.get(position).getName());

        if (NetworkManager.isInternetConnected(context)) {
            // When online Picasso may fetch from the network; the offline branch restricts it to
            // its cache, so an uncached thumbnail fails and the row shows only the name.
            Picasso.with(context)
                    .load(al_ad_item.get(position).getThumb_image())
                    .into(holder.iv_ad_image, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // Both callbacks end the loading state the same way, so the spinner
                            // goes away and the name appears whether or not the image arrived.
                            holder.progressBar.setVisibility(View.GONE);
                            holder.tv_app_name.setVisibility(View.VISIBLE);
                            // The dimension is already returned in pixels.
                            holder.iv_ad_image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.ad_icon_size);
                            holder.iv_ad_image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.ad_icon_size);
                        }

                        @Override
                        public void onError() {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.tv_app_name.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            Picasso.with(context)
                    .load(al_ad_item.get(position).getThumb_image())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(holder.iv_ad_image, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.tv_app_name.setVisibility(View.VISIBLE);
                            holder.iv_ad_image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.ad_icon_size);
                            holder.iv_ad_image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.ad_icon_size);
                        }

                        @Override
                        public void onError() {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.tv_app_name.setVisibility(View.VISIBLE);
                        }
                    });
        }


        // Only the image is clickable, not the whole row. Uri.parse does not check the link, and
        // startActivity throws ActivityNotFoundException when no installed app can handle the
        // resulting URI.
        holder.iv_ad_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(al_ad_item.get(position).getApp_link())));
            }
        });
    }

    @Override
    public int getItemCount() {

        // The row count follows the list given to the constructor.
        return al_ad_item.size();

    }

    /**
     * Looks up the image, spinner and name views once per inflated row, so each bind avoids
     * repeating findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_ad_image;
        ProgressBar progressBar;
        TextView tv_app_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_ad_image = (ImageView) itemView.findViewById(R.id.iv_ad_image);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            tv_app_name = (TextView) itemView.findViewById(R.id.tv_app_name);
        }
    }


    private float convertDpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }


}
