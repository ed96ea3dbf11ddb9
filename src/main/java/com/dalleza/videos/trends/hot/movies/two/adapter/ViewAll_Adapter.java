/*
 * Fills a grid of sub-items: each tile gets a Glide-loaded image with a placeholder, the trimmed
 * stage name, and a tinted overlay chosen by stage. Tile size comes from the screen width, a third
 * of it wide. A tap anywhere on the tile hands the item's fields to the OnItemClickListener given
 * to the constructor, which decides what to open.
 */
package com.dalleza.videos.trends.hot.movies.two.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.three.response.cat;
import com.dalleza.videos.trends.hot.movies.three.share.DisplayMetricsHandler;

import java.util.ArrayList;

public class ViewAll_Adapter extends RecyclerView.Adapter<ViewAll_Adapter.MyViewHolder> {
    ArrayList<cat> listData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    Context context;

    public ViewAll_Adapter(FragmentActivity activity, ArrayList<cat> getData, OnItemClickListener onItemClickListener) {
        this.context = activity;
        this.listData = getData;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewAll_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewall_layout, parent, false);
        return new ViewAll_Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewAll_Adapter.MyViewHolder holder, final int position) {
        // Kept out of recycling so the position captured by the click listener stays with this
        // tile.
        holder.setIsRecyclable(false);
        // These logging calls call toString() on getKeyword(), so an item whose keyword is null
        // throws here before anything is shown.
        Log.e("TAG", "STAGE---->" + listData.get(position).getStage());
        Log.e("TAG", "onBindViewHolder: " + listData.get(position).getKeyword().toString());
        Log.e("TAG", "VID IMG--->" + listData.get(position).getStage_image_url());
        // Example: a screen 1080 pixels wide gives tiles 360 wide and 345 tall; with 1000 pixels,
        // integer division gives 333 and 318.
        holder.vid_image.getLayoutParams().height = (DisplayMetricsHandler.getScreenWidth() / 3) - 15;
        holder.vid_image.getLayoutParams().width = (DisplayMetricsHandler.getScreenWidth() / 3);

        // Glide shows R.drawable.placeholder in the tile until the image at the stage image URL is
        // ready.
        Glide.with(context)
                .load(listData.get(position).getStage_image_url())
                .placeholder(R.drawable.placeholder)
                .into(holder.vid_image);

        Log.e("TAG", "TXT-->" + listData.get(position).getKeyword().toString().trim());
        holder.vid_name.setText(listData.get(position).getStage_name().toString().trim());
        // Stage 1 gets the red_trans overlay and every other stage value gets black_trans, so the
        // tint sets stage-1 items apart from the rest.
        if (listData.get(position).getStage() == 1) {
            holder.lout_trans_layer.setBackgroundColor(context.getResources().getColor(R.color.red_trans));
        } else {
            holder.lout_trans_layer.setBackgroundColor(context.getResources().getColor(R.color.black_trans));
        }
        // The listener gets the tile view, the bound position, the stage name as title, the
        // trimmed keyword, the stage and the id, in that order.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "STAGE-->" + listData.get(position).getStage());
                if (listData.get(position).getStage() == 1) {
                        mOnItemClickListener.onItemClick(v, position,
                                listData.get(position).getStage_name(),
                                listData.get(position).getKeyword().toString().trim(),
                                listData.get(position).getStage(),
                                listData.get(position).getId());
                } else {
                    mOnItemClickListener.onItemClick(v, position,
                            listData.get(position).getStage_name(),
                            listData.get(position).getKeyword().toString().trim(),
                            listData.get(position).getStage(),
                            listData.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return listData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView vid_image;
        TextView vid_name;
        LinearLayout lout_trans_layer;

        public MyViewHolder(View itemView) {
            super(itemView);
            vid_image = (ImageView) itemView.findViewById(R.id.vid_image);
            vid_name = (TextView) itemView.findViewById(R.id.vid_name);
            lout_trans_layer = (LinearLayout) itemView.findViewById(R.id.lout_trans_layer);

        }
    }

//    Interface For Click
    public interface OnItemClickListener {
        /**
         * Position comes before title here; stage and id are passed through unchanged from the
         * item, leaving the meaning of each stage value to the implementer.
         */
        void onItemClick(View view, int position, String title, String keyword, int stage, int id);
    }
}
