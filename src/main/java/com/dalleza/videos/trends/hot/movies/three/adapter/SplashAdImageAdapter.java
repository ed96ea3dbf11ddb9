/*
 * Shows ad entries as rows with an app name and a Picasso-loaded icon, and opens the entry's app
 * link when the icon is tapped. Row height comes from the stored "item_size" value, or 20% of the
 * screen height when that value is 0. Connectivity decides whether the icon may come from the
 * network or only from Picasso's cache. Both callback paths hide the progress bar and show the
 * name. A successful load also resizes the icon to ad_icon_size.
 */
package com.dalleza.videos.trends.hot.movies.three.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.response.AdListDataResponse;
import com.dalleza.videos.trends.hot.movies.three.share.NetworkManager;
import com.dalleza.videos.trends.hot.movies.three.share.SharedPrefsManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SplashAdImageAdapter extends RecyclerView.Adapter<SplashAdImageAdapter.ViewHolder> {
    Context context;
    SharedPrefsManager sharedPrefsManager;
    /**
     * The empty list is replaced by the constructor argument, and that list is then used directly
     * for counts and binding.
     */
    List<AdListDataResponse> al_ad_item = new ArrayList<>();

    public SplashAdImageAdapter(Context context, List<AdListDataResponse> list_data) {
        this.context = context;
        al_ad_item = list_data;
        sharedPrefsManager = new SharedPrefsManager();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.splash_row_ad_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        // The Picasso callbacks capture this holder. Keeping it non-recyclable means they only
        // ever change the row for this position.
        holder.setIsRecyclable(false);

        // A value of 0 is treated as "no stored size", and the height is then derived from the
        // screen instead.
        int itemHeight = sharedPrefsManager.getIntegerValue(context, "item_size");

        if(itemHeight==0)
        {
            // e.g. a 1920 px tall screen gives 384 px rows.
            int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.2);
            holder.itemView.getLayoutParams().height = height;
        }else
        {
            holder.itemView.getLayoutParams().height = itemHeight;
        }

        holder.tv_app_name.setText(al_ad_item.get(position).getName());

        // When there is no connection Picasso reads only its cache (NetworkPolicy.OFFLINE), so
        // items that were never cached fail and show their name without the icon.
        if (NetworkManager.isInternetConnected(context)) {

            // Online path: the normal network policy lets Picasso fetch the icon or use its cache.
            Picasso.with(context).load(al_ad_item.get(position).getThumb_image()).into(holder.iv_ad_image, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.tv_app_name.setVisibility(View.VISIBLE);
                    // getDimension already returns pixels for the dp value.
                    holder.iv_ad_image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.ad_icon_size);
                    holder.iv_ad_image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.ad_icon_size);
                }

                // A failed load stops the progress bar and shows the name without the icon.
                @Override
                public void onError() {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.tv_app_name.setVisibility(View.VISIBLE);
                }
            });
        } else {

            // The callbacks are identical to the online branch, so a row looks the same whether
            // its icon came from the network or from the cache.
            Picasso.with(context).load(al_ad_item.get(position).getThumb_image()).networkPolicy(NetworkPolicy.OFFLINE).into(holder.iv_ad_image, new Callback() {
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

        // The app link is parsed as a URI and opened with ACTION_VIEW. If no installed app handles
        // that URI, startActivity throws ActivityNotFoundException, and it is not caught here.
        holder.iv_ad_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(al_ad_item.get(position).getApp_link())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return al_ad_item.size();
    }

    /**
     * Holds the icon, spinner and name views of one ad row, found once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_ad_image;
        ProgressBar progressBar;
        TextView tv_app_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_ad_image = (ImageView) itemView.findViewById(R.id.iv_ad_image);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            tv_app_name = (TextView) itemView.findViewById(R.id.tv_app_name);
        }
    }

    /**
     * Scales dp by densityDpi / 160, e.g. 48 dp at 480 dpi gives 48 × 3 = 144 px.
     */
    private float convertDpToPx(Context context, float dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
}
