/*
 * Shows a grid of categories, each with an image, a name and a tinted overlay, and reports taps to
 * a listener given at construction. The overlay is red for entries whose stage is 1 and
 * translucent black otherwise. That same stage value decides whether the tap sends the stage name
 * or the keyword as the category string.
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

public class Music_Adapter extends RecyclerView.Adapter<Music_Adapter.MyViewHolder> {
    Context context;
    /**
     * The initial empty list is replaced by the caller's list in the constructor, which is kept by
     * reference.
     */
    ArrayList<cat> listData = new ArrayList<cat>();
    private OnItemClickListener mOnItemClickListener;

    /**
     * The listener is required: a null one would throw on the first tap.
     */
    public Music_Adapter(FragmentActivity activity, ArrayList<cat> getData, OnItemClickListener onItemClickListener) {
        this.context = activity;
        this.listData = getData;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_layout, parent, false);
        // Logs whether hardware acceleration is active for each new row.
        Log.e("TAG", "HARDWARE ASSLE  music adapter-->" + itemView.isHardwareAccelerated());
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Disables recycling for this holder so each position keeps its own views.
        holder.setIsRecyclable(false);

        // Calls toString on the keyword, so a null keyword throws here before any view is bound.
        Log.e("TAG", "onBindViewHolder: "+listData.get(position).getKeyword().toString() );

        Log.e("TAG", "VID IMG--->" + listData.get(position).getStage_image_url());

        // Standard ViewHolder binding logic

        holder.vid_image.getLayoutParams().height = (DisplayMetricsHandler.getScreenWidth() / 3 - 15);
        // Together with the height set above, each image is a third of the screen wide and 15 px
        // shorter: on a 1080-px-wide screen, 360 wide by 345 high.
        holder.vid_image.getLayoutParams().width = (DisplayMetricsHandler.getScreenWidth() / 3);

        // Glide shows the placeholder until the stage image loads asynchronously into vid_image.
        Glide.with(context).load(listData.get(position).getStage_image_url()).placeholder(R.drawable.placeholder).into(holder.vid_image);

        Log.e("TAG", "TXT-->" + listData.get(position).getKeyword().toString().trim());

        holder.vid_name.setText(listData.get(position).getStage_name().toString().trim());

        // Stage 1 entries get the red overlay; any other stage value gets the translucent black
        // one.
        if(listData.get(position).getStage()==1){
            holder.lout_trans_layer.setBackgroundColor(context.getResources().getColor(R.color.red));
        }else {
            holder.lout_trans_layer.setBackgroundColor(context.getResources().getColor(R.color.black_trans));
        }

        // SET ON CLICK LISTENER ON ITEM VIEW
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // For stage 1 the category argument is the trimmed stage name; otherwise it is the
                // trimmed keyword. Both calls pass the untrimmed stage name, position, stage and
                // id unchanged.
                if (listData.get(position).getStage() == 1) {

                    mOnItemClickListener.onItemClick(v,listData.get(position).getStage_name(), position, listData.get(position).getStage_name().toString().trim(), listData.get(position).getStage(), listData.get(position).getId());
                } else {
                    mOnItemClickListener.onItemClick(v, listData.get(position).getStage_name(),position, listData.get(position).getKeyword().toString().trim(), listData.get(position).getStage(), listData.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Implemented by the caller to receive each tap along with the row's stage and id.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String stage_name,int position, String category_name, int stage, int id);
    }

    /**
     * Holds the row's image, name label and the overlay layout tinted by stage.
     */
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
}
