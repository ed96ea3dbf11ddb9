/*
 * Lists recommended videos from VideoListDataResponse items, each with a medium-size thumbnail
 * loaded through Universal Image Loader and the snippet title, and forwards row taps by position
 * to an optional EventListener. Items arrive as a List<Object> and are cast during binding, so
 * only VideoListDataResponse entries can be shown.
 */
package com.dalleza.videos.trends.hot.movies.two.adapter;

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
import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListDataResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class Recommended_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private DisplayImageOptions options;
    private DBAdapter dbAdapter;
    private List<Object> list;

    /**
     * Uses the same display options as the favourites list: a progress drawable while loading,
     * memory and disk caching, subsampling and RGB_565 decoding.
     */
    public Recommended_adapter(final Context context, final List<Object> list) {
        this.context = context;

        this.list = list;
        dbAdapter = new DBAdapter(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.progress_animation)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Only the position is forwarded, and only when a listener is set.
     */
    private void onItemViewClicked(int position) {
        if (mEventListener != null) {
            mEventListener.onItemViewClicked(position);
        }
    }

    private EventListener mEventListener;
    public interface EventListener {
        void onDeleteMember(int position);
        void onItemViewClicked(int position);
    }
    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }
    /**
     * Every view type inflates the same layout, which matches the unconditional cast to
     * MyViewHolder in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.recommended_item, parent, false);
                return new MyViewHolder(menuItemLayoutView);

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Recycling is off so a pending thumbnail load cannot land in a row that now shows another
        // video.
        holder.setIsRecyclable(false);

        final MyViewHolder menuItemHolder = (MyViewHolder) holder;
        final VideoListDataResponse videodata = (VideoListDataResponse) list.get(position);

        // The thumbnail height is 10% of the screen height, e.g. (int)(1920 * 0.10) = 192 px. It
        // is applied only once the bitmap arrives, together with FIT_XY, so until then the image
        // keeps its layout height.
        final int imagesize = (int) (context.getResources().getDisplayMetrics().heightPixels*.10);

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Each level of the snippet, thumbnails and medium chain must be non-null, or binding
        // throws.
        imageLoader.loadImage(videodata.getSnippet().getThumbnails().getMedium().getUrl(), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {

                menuItemHolder.progressBar.setVisibility(View.GONE);
                menuItemHolder.iv_image.setImageBitmap(loadedImage);
                menuItemHolder.iv_image.getLayoutParams().height = imagesize;
                menuItemHolder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });
        menuItemHolder.tv_title.setText(videodata.getSnippet().getTitle());
        menuItemHolder.tv_channel_data.setText(videodata.getSnippet().getTitle() );

        // The handler captures the position from this bind and logs it before forwarding.
        menuItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                Log.e("TAG","position =>"+position);
                onItemViewClicked(position);
            }
        });

    }

    /**
     * Views are looked up once, when the holder is created; layout is declared but never assigned
     * here.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private TextView tv_title;
        private TextView tv_channel_data;
        private ProgressBar progressBar;
        private LinearLayout layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_row_img);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_channel_data = (TextView) itemView.findViewById(R.id.tv_channel_data);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);


        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

}
