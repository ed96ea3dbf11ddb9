/*
 * Shows video items as rows with a thumbnail, a title and a progress bar, and hands row taps to a
 * listener. Thumbnails load in the background through Universal Image Loader, with memory and disk
 * caching. The bitmap goes into the row only when its load completes. Each tap is forwarded by
 * adapter position to the EventListener set through setEventListener. When no listener is set,
 * taps are dropped. The list is typed as Object, but every bound element is cast to
 * VideoListDataResponse.
 */
package com.dalleza.videos.trends.hot.movies.three.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListDataResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class Recommended_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Every element must be a VideoListDataResponse; any other type throws ClassCastException in
     * onBindViewHolder.
     */
    private List<Object> list;
    private DisplayImageOptions options;
    private DBAdapter dbAdapter;

    private EventListener mEventListener;

    public Recommended_adapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
        dbAdapter = new DBAdapter(context);
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, and IN_SAMPLE_INT
        // decodes at a whole-number downsampling factor, which keeps the cached thumbnails small.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.progress_animation)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_item, parent, false);
        return new MyViewHolder(menuItemLayoutView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The load callback below writes into this holder later. Marking it non-recyclable keeps
        // it out of the recycled pool, so a late callback cannot land in a row rebound to another
        // item.
        holder.setIsRecyclable(false);
        final MyViewHolder menuItemHolder = (MyViewHolder) holder;
        final VideoListDataResponse videodata = (VideoListDataResponse) list.get(position);


        // The image height is 10% of the screen height, e.g. 1920 px gives 192 px. It is applied
        // only once the bitmap has arrived.
        int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.1);


        ImageLoader imageLoader = ImageLoader.getInstance();
        // loadImage does not bind the image to a view, so the callback does all the row updates.
        // It hides the spinner, sets the bitmap and height, and uses FIT_XY to stretch the image
        // to the view. If loading fails, nothing here touches the row, so the progress bar stays
        // visible.
        imageLoader.loadImage(videodata.getSnippet().getThumbnails().getMedium().getUrl(), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {

                menuItemHolder.progressBar.setVisibility(View.GONE);
                menuItemHolder.iv_image.setImageBitmap(loadedImage);
                menuItemHolder.iv_image.getLayoutParams().height = height;
                menuItemHolder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });

        menuItemHolder.tv_title.setText(videodata.getSnippet().getTitle());
        menuItemHolder.tv_channel_data.setText(videodata.getSnippet().getTitle());

        // The position captured is the one at bind time, and it is what the listener receives.
        menuItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "position =>" + position);
                onItemViewClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Implementers receive adapter positions for taps on a bound row.
     */
    public interface EventListener {
        void onDeleteMember(int position);

        void onItemViewClicked(int position);
    }

    /**
     * Does nothing when no listener has been set, so a tap before setEventListener is ignored.
     */
    private void onItemViewClicked(int position) {
        if (mEventListener != null) {
            mEventListener.onItemViewClicked(position);
        }
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }


    /**
     * Looks up the row's views once, when the holder is created, so binding only fills them in.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_channel_data;
        private LinearLayout layout;
        private ImageView iv_image;
        private ProgressBar progressBar;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_row_img);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_channel_data = (TextView) itemView.findViewById(R.id.tv_channel_data);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }
}
