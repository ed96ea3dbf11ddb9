/*
 * Shows cat categories as tiles, each with a Glide-loaded image, a stage name and a coloured
 * overlay, and reports taps to the OnItemClickListener given to the constructor. getStage()
 * decides both the overlay colour (red for 1, translucent black otherwise) and which string is
 * sent as movie_type on a tap.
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

public class Music_Adapter extends RecyclerView.Adapter<Music_Adapter.MyViewHolder> {
/**
 * The empty list from the initializer is replaced by the constructor argument, which is then held
 * by reference.
 */
ArrayList<cat> listData=new ArrayList<>();
    Context context;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The listener is called without a null check, so a null listener makes every tap throw.
     */
    public Music_Adapter(FragmentActivity context, ArrayList<cat> numList,OnItemClickListener onItemClickListener) {
        super();
        this.context=context;
        listData = numList;
        mOnItemClickListener=onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_layout,viewGroup,false);
        // Logs whether each newly created tile view is hardware accelerated.
        Log.e("TAG", "HARDWARE ASSLE  music adapter-->" + itemView.isHardwareAccelerated());

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        // Recycling is off, so every bind gets a fresh holder and Glide loads never target a
        // reused view.
        viewHolder.setIsRecyclable(false);
        // Calls toString on the keyword, so binding needs a non-null keyword even for stage-1
        // items, whose taps never send it.
        Log.e("TAG", "onBindViewHolder: "+listData.get(position).getKeyword().toString());
        Log.e("TAG", "VID IMG--->"+listData.get(position).getStage_image_url());
        // The tile is a third of the screen width wide and 15 px shorter than that; at 1080 px
        // wide it is 360 x 345.
        viewHolder.vid_image.getLayoutParams().height= DisplayMetricsHandler.getScreenWidth()/3-15;
        viewHolder.vid_image.getLayoutParams().width=DisplayMetricsHandler.getScreenWidth()/3;

        Glide.with(context).load(listData.get(position).getStage_image_url()).placeholder(R.drawable.placeholder).into(viewHolder.vid_image);
        Log.e("TAG", "TXT-->"+listData.get(position).getKeyword().toString().trim());

        viewHolder.vid_name.setText(listData.get(position).getStage_name().toString().trim());
        // Stage 1 tiles get a red overlay; every other stage value gets translucent black.
        if (listData.get(position).getStage() == 1){

            viewHolder.lout_trans_layer.setBackgroundColor(context.getResources().getColor(R.color.red));
        }else {
            viewHolder.lout_trans_layer.setBackgroundColor(context.getResources().getColor(R.color.black_trans));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stage 1 sends the trimmed stage name as movie_type, and every other stage sends
                // the trimmed keyword. Both branches pass getStage() as stage_type and getId() as
                // genre_id.
                if (listData.get(position).getStage() == 1){
                    mOnItemClickListener.onItemClick(v,listData.get(position).getStage_name(),position,listData.get(position).getStage_name().toString().trim(),listData.get(position).getStage(),listData.get(position).getId());

                }else {
                    mOnItemClickListener.onItemClick(v,listData.get(position).getStage_name(),position,listData.get(position).getKeyword().toString().trim(),listData.get(position).getStage(),listData.get(position).getId());

                }
            }
        });
    }
    public interface OnItemClickListener {
        public void onItemClick(View view, String stage_name,int position,String movie_type,int stage_type,int genre_id);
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
            vid_image=(ImageView)itemView.findViewById(R.id.vid_image);
            vid_name=(TextView) itemView.findViewById(R.id.vid_name);
            lout_trans_layer=(LinearLayout)itemView.findViewById(R.id.lout_trans_layer);
        }
    }
}
