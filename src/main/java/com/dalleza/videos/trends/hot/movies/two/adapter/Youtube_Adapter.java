/*
 * Shows a list of video search results as RecyclerView rows, each with a thumbnail, a title, a
 * favourite toggle and share buttons. onCreateViewHolder inflates every row into a MyViewHolder,
 * and onBindViewHolder casts the list item, sizes the views from the screen height and loads the
 * thumbnail asynchronously. It also sets the favourite icons from the database through check_fav
 * and attaches all click listeners. The like and unlike listeners pass the video's fields to
 * handleFav through static fields of share, so those fields must be written before handleFav runs.
 * Row taps go to the optional EventListener.
 */
package com.dalleza.videos.trends.hot.movies.two.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListDataResponse;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Elements are held as Object; only items that cast to VideoListDataResponse get bound, and any
 * other item leaves its row with the inflated layout defaults.
 */
public class Youtube_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setEventListener is called, and while it is null, row taps are dropped.
     */
    private EventListener mEventListener;

    /*
     * set listener memebers into adapter
     * */
    public interface EventListener {
        /**
         * Receives the adapter position that was captured when the tapped row was bound.
         */
        void onItemViewClicked(int position);

        void onDeleteMember(int position);
    }

    /**
     * getItemViewType returns this for every row, and onCreateViewHolder ignores the view type, so
     * all rows use the same layout.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;

    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;


    /**
     * Built once in the constructor and shared by every thumbnail load.
     */
    private DisplayImageOptions options;


    private Context context;

    /**
     * Its size is the item count, so a null list would throw in getItemCount.
     */
    private List<Object> list;

    /**
     * Serves favourites: check_fav reads through it and handleFav writes through it.
     */
    private DBAdapter dbAdapter;


    @Override
    public int getItemCount() {
        return list.size();
    }


    public Youtube_Adapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;

        dbAdapter = new DBAdapter(context);

        // The loader shows a placeholder while loading and caches in memory and on disk. It
        // subsamples the decode by an integer factor, clears the view first, and decodes to
        // RGB_565 at 2 bytes per pixel instead of 4 to save memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.progress_animation)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }


    @Override
    public int getItemViewType(int position) {
        // All rows currently use the same view type.
        return MENU_ITEM_VIEW_TYPE;
    }

    /**
     * Forwards the position only when a listener is set.
     */
    private void onItemViewClicked(int position) {
        if (mEventListener != null) {
            mEventListener.onItemViewClicked(position);
        }
    }

    /*
     * here is the listener we need to set
     * if we want to set listeners
     * */
    public EventListener getEventListener() {
        return mEventListener;
    }

    /**
     * Replaces any earlier listener, and passing null turns tap forwarding off.
     */
    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false);
        return new MyViewHolder(menuItemLayoutView);


    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Because holders are never reused for another position, the listeners and the async image
        // callback below, which capture this position and videodata, cannot act on a different
        // row; the cost is a fresh holder for each row.
        holder.setIsRecyclable(false);

        try {
            // A ClassCastException from either cast is caught by the empty catch at the end of the
            // method, leaving the row unbound.
            final MyViewHolder menuItemHolder = (MyViewHolder) holder;

            // get menu item dto
            final VideoListDataResponse videodata = (VideoListDataResponse) list.get(position);


            // setting data
            // Heights are fractions of the full screen height, truncated to int. For example, 1920
            // px * 0.35 gives 672 px for the image.
            int image_height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.35);
            menuItemHolder.iv_image.getLayoutParams().height = image_height;

            // Same rule as the image: 1920 px * 0.08 = 153.6, truncated to 153 px for the
            // indicator strip.
            int pager_indicator_height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.08);
            menuItemHolder.ll_pager_indicator.getLayoutParams().height = pager_indicator_height;

            // Load image, decode it to Bitmap and display Bitmap in ImageView
            ImageLoader imageLoader = ImageLoader.getInstance();
            // loadImage hands the bitmap to the listener instead of binding a view, so the
            // listener sets iv_image itself. Only onLoadingComplete is overridden, so when a load
            // fails the progress bar stays visible.
            imageLoader.loadImage(videodata.getSnippet().getThumbnails().getMedium().getUrl(), options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Hides the spinner and reveals iv_row_img1 only once the bitmap has arrived.
                    menuItemHolder.progressBar.setVisibility(View.GONE);
                    menuItemHolder.iv_row_img1.setVisibility(View.VISIBLE);
                    menuItemHolder.iv_image.setImageBitmap(loadedImage);
                }
            });


            // add name value data
            menuItemHolder.tv_title.setText(videodata.getSnippet().getTitle());


            // check fav or not
            check_fav(menuItemHolder.iv_like, menuItemHolder.iv_unlike, videodata.getSnippet().getTitle());

            // on item click
            menuItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the tapped position at error level under the tag TAG.
                    Log.e("TAG", "position =>" + position);
                    // The tap callback receives the position value captured at bind time.
                    onItemViewClicked(position);
                }
            });


            // on like click
            menuItemHolder.iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The icons swap at once, before the database write in handleFav.
                    menuItemHolder.iv_like.setVisibility(View.GONE);
                    menuItemHolder.iv_unlike.setVisibility(View.VISIBLE);

                    // These static fields are the only input handleFav reads, so all four plus
                    // LIKE_UNLIKE must be set before the call.
                    share.THUMB_URL = videodata.getSnippet().getThumbnails().getMedium().getUrl();
                    share.VIDEO_NAME = videodata.getSnippet().getTitle();
                    share.VIDEO_LINK = "https://www.youtube.com/watch?v="+videodata.getId().getVideoId();
                    share.VIDEO_ID = videodata.getId().getVideoId();
                    // With false, handleFav deletes the favourite matching this title.
                    share.LIKE_UNLIKE = false;

                    handleFav();

                }
            });

            // on unlike click
            menuItemHolder.iv_unlike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    menuItemHolder.iv_like.setVisibility(View.VISIBLE);
                    menuItemHolder.iv_unlike.setVisibility(View.GONE);

                    share.THUMB_URL = videodata.getSnippet().getThumbnails().getMedium().getUrl();
                    share.VIDEO_NAME = videodata.getSnippet().getTitle();
                    share.VIDEO_LINK = "https://www.youtube.com/watch?v="+videodata.getId().getVideoId();
                    share.VIDEO_ID = videodata.getId().getVideoId();
                    // With true, handleFav saves the video, then resets the flag to false.
                    share.LIKE_UNLIKE = true;

                    handleFav();

                }
            });


            //###########   All Share Buttons Actions Are  Here   ############

            menuItemHolder.iv_facebook_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sharing goes straight to the app only when appInstalledOrNot finds its
                    // package.
                    boolean faceapp = appInstalledOrNot("com.facebook.katana");
                    if(faceapp){

                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        // Setting the package targets that single app, with no chooser.
                        sharingIntent.setPackage("com.facebook.katana");
                        // The text links this row's video. The same text is built by every share
                        // button.
                        sharingIntent.putExtra(Intent.EXTRA_TEXT,"https://www.youtube.com/watch?v=" + videodata.getId().getVideoId() + "\n\nIts awesome,Check out this app! \n\n" + share.SHORT_DESCRIPTION + "\n\n Watch it for free at \n\n"+ share.SHARE_LINK  );
                        sharingIntent.setType("text/plain");
                        // Grants read access to a URI, though only the text extra is attached
                        // here.
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(sharingIntent);

                    }else{

                        Toast toast = Toast.makeText(context,
                                "Facebook have been not installed",
                                Toast.LENGTH_SHORT);
                        toast.show();

                        try {
                            // The market: URI opens the store app; if nothing handles it,
                            // ActivityNotFoundException falls through to the https store page,
                            // which a browser can open.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.facebook.katana")));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.facebook.katana")));
                        }


                    }


                }
            });


            // instagram
            menuItemHolder.iv_instagram_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean instagramApp = appInstalledOrNot("com.instagram.android");
                    if (instagramApp) {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.setPackage("com.instagram.android");
                        // Activities started from a non-Activity Context need
                        // FLAG_ACTIVITY_NEW_TASK.
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + videodata.getId().getVideoId() + "\n\nIts awesome,Check out this app! \n\n" + share.SHORT_DESCRIPTION + "\n\n Watch it for free at \n\n" + share.SHARE_LINK);
                        context.startActivity(shareIntent);
                    } else {
                        Toast toast = Toast.makeText(context,"Instagram have not been installed",Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });


            // email
            menuItemHolder.iv_email_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_SENDTO with a mailto: URI matches only apps that handle email.
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse("mailto:"));
                    i.putExtra(Intent.EXTRA_SUBJECT,context.getResources().getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT   , "https://www.youtube.com/watch?v=" + videodata.getId().getVideoId() + "\n\nIts awesome,Check out this app! \n\n" + share.SHORT_DESCRIPTION + "\n\n Watch it for free at \n\n" + share.SHARE_LINK);
                    try {
                        // If no app can resolve the intent, ActivityNotFoundException is caught
                        // below and reported with a toast.
                        context.startActivity(Intent.createChooser(i, "Send mail..."));
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // whatsapp
            menuItemHolder.iv_whatsup_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    boolean whatsapp = appInstalledOrNot("com.whatsapp");
                    if (whatsapp) {

                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + videodata.getId().getVideoId() + "\n\nIts awesome,Check out this app! \n\n" + share.SHORT_DESCRIPTION + "\n\n Watch it for free at \n\n" + share.SHARE_LINK);
                        // The package may be installed yet still not accept ACTION_SEND, so this
                        // catch shows the same toast as the not-installed branch.
                        try {
                            context.startActivity(whatsappIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast toast = Toast.makeText(context,"Whatsapp have not been installed",Toast.LENGTH_SHORT);
                            toast.show();

                        }

                    } else {

                            Toast toast = Toast.makeText(context,"Whatsapp have not been installed",Toast.LENGTH_SHORT);
                            toast.show();

                    }


                }
            });

            // image share
            menuItemHolder.iv_share_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // No package is set, so the chooser lists every app accepting image/jpeg, and
                    // only the subject and text extras are attached.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT,context.getResources().getString(R.string.app_name));
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + videodata.getId().getVideoId() + "\n\nIts awesome,Check out this app! \n\n" + share.SHORT_DESCRIPTION + "\n\n Watch it for free at \n\n" + share.SHARE_LINK);
                    context.startActivity(Intent.createChooser(intent, "Share Image"));

                }
            });


        } catch (ClassCastException e) {
        }
    }


    /**
     * Reads the static share fields set by the like/unlike listeners. When LIKE_UNLIKE is true it
     * saves name, link, thumbnail URL and id; otherwise it deletes by name. Because check_fav also
     * looks up by title, two videos with the same title share one favourite state.
     */
    public void handleFav() {

        if (share.LIKE_UNLIKE) {
            // Logs the pending record at error level before saving.
            Log.e("else is->", "Name =>" + share.VIDEO_NAME);
            Log.e("else is->", "Link =>" + share.VIDEO_LINK);
            Log.e("else is->", "Url =>" + share.THUMB_URL);
            Log.e("else is->", "Id =>" + share.VIDEO_ID);
            // The flag is cleared before saving, so a later call made without setting it again
            // takes the delete branch.
            share.LIKE_UNLIKE = false;

            dbAdapter.saveDrawData(share.VIDEO_NAME, share.VIDEO_LINK, share.THUMB_URL, share.VIDEO_ID);

        } else {
            dbAdapter.deleteDrawDetails(share.VIDEO_NAME);
        }

    }


    /**
     * Looks up every child view once per inflated row, so binding does not search the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image, iv_unlike, iv_like;
        private TextView tv_title;
        private ProgressBar progressBar;
        private ImageView iv_row_img1;
        private LinearLayout ll_pager_indicator;
        private ImageView iv_facebook_share, iv_instagram_share, iv_email_share, iv_whatsup_share, iv_share_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_row_img);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            iv_row_img1 = (ImageView) itemView.findViewById(R.id.iv_row_img1);
            ll_pager_indicator = (LinearLayout) itemView.findViewById(R.id.ll_pager_indicator);

            iv_facebook_share = (ImageView) itemView.findViewById(R.id.iv_facebook_share);
            iv_instagram_share = (ImageView) itemView.findViewById(R.id.iv_instagram_share);
            iv_email_share = (ImageView) itemView.findViewById(R.id.iv_email_share);
            iv_whatsup_share = (ImageView) itemView.findViewById(R.id.iv_whatsup_share);
            iv_share_image = (ImageView) itemView.findViewById(R.id.iv_share_image);

            iv_unlike = (ImageView) itemView.findViewById(R.id.iv_unlike);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);

        }
    }

    /**
     * Queries favourites by title: any matching row shows iv_like and hides iv_unlike, and no
     * match does the reverse. The loop sets the same state for every matching row, so the row
     * count has no effect. Any exception is swallowed, leaving both icons as the layout declared
     * them.
     */
    private void check_fav(ImageView iv_like, ImageView iv_unlike, String video_title) {
        try {
            Cursor c = dbAdapter.getSingleFavData(video_title);
            if (c.moveToFirst()) {
                do {

                    iv_like.setVisibility(View.VISIBLE);
                    iv_unlike.setVisibility(View.GONE);

                } while (c.moveToNext());
            } else {
                iv_like.setVisibility(View.GONE);
                iv_unlike.setVisibility(View.VISIBLE);
            }
            // Closed only after the visibility has been set.
            c.close();
        } catch (Exception e) {
        }

    }


    /**
     * Holds the card view looked up by ad_card_view in an inflated ad row.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;

        NativeExpressAdViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.ad_card_view);
        }
    }


    /**
     * The argument is a package name; getPackageInfo throws NameNotFoundException when no such
     * package is installed, which yields false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

}
