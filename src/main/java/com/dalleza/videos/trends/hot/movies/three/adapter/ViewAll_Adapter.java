/*
 * Shows cat items, each with a Glide-loaded image, a stage name and a translucent overlay whose
 * color separates stage 1 from the other stages. Image size is derived from the screen width, so
 * three items fit across. A tap passes the item's position, stage name, trimmed keyword, stage and
 * id to the OnItemClickListener given to the constructor. That listener must be non-null, because
 * clicks call it directly.
 */
package com.dalleza.videos.trends.hot.movies.three.adapter;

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
import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.response.cat;
import com.dalleza.videos.trends.hot.movies.three.share.DisplayMetricsHandler;

import java.util.ArrayList;

public class ViewAll_Adapter extends RecyclerView.Adapter<ViewAll_Adapter.MyViewHolder> {
    Context context;
    ArrayList<cat> listData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    /**
     * The activity is also the context Glide loads with.
     */
    public ViewAll_Adapter(FragmentActivity activity, ArrayList<cat> getData, OnItemClickListener onItemClickListener) {
        this.context = activity;
        this.listData = getData;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewall_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Keeps this holder bound to one position, so the captured position in the click listener
        // matches its row.
        holder.setIsRecyclable(false);

        Log.e("TAG", "STAGE---->" + listData.get(position).getStage());

        // getKeyword().toString() is called during binding, so every item needs a non-null keyword
        // or binding throws.
        Log.e("TAG", "onBindViewHolder: " + listData.get(position).getKeyword().toString());
        Log.e("TAG", "VID IMG--->" + listData.get(position).getStage_image_url());

        // Width is a third of the screen width, and height is 15 px less, using integer division.
        // For example, 1080 px gives 360 × 345.
        holder.vid_image.getLayoutParams().height = DisplayMetricsHandler.getScreenWidth() / 3 - 15;
        holder.vid_image.getLayoutParams().width = DisplayMetricsHandler.getScreenWidth() / 3;

        Glide.with(context).load(listData.get(position).getStage_image_url())
                .placeholder(R.drawable.placeholder)
                .into(holder.vid_image);

        Log.e("TAG", "TXT-->" + listData.get(position).getKeyword().toString().trim());

        holder.vid_name.setText(listData.get(position).getStage_name().toString().trim());

        // Stage 1 items get the red_trans overlay, and every other stage gets black_trans.
        if (listData.get(position).getStage() == 1) {
            holder.lout_trans_layer.setBackgroundColor(context.getResources().getColor(R.color.red_trans));
        } else {
            holder.lout_trans_layer.setBackgroundColor(context.getResources().getColor(R.color.black_trans));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "STAGE-->" + listData.get(position).getStage());
                // Both branches pass the same values. The receiver decides what to do from the
                // stage argument.
                if (listData.get(position).getStage() == 1) {
                    mOnItemClickListener.onItemClick(v, position, listData.get(position).getStage_name(), listData.get(position).getKeyword().toString().trim(), listData.get(position).getStage(), listData.get(position).getId());
                } else {
                    mOnItemClickListener.onItemClick(v, position, listData.get(position).getStage_name(), listData.get(position).getKeyword().toString().trim(), listData.get(position).getStage(), listData.get(position).getId());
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

    /**
     * The position is the adapter position, and the keyword arrives already trimmed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String stageName, String keyword, int stage, int id);
    }
}
