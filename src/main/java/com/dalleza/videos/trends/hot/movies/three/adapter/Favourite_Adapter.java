/*
 * Shows the user's saved favourite videos as cards and lets each card be un-favourited or shared.
 * The activity supplies the list, and each bind fills a card's thumbnail, title and like/unlike
 * icons. The icons are set by checking the database through DBAdapter. A like or unlike tap copies
 * the row's thumbnail, title, link and id into static fields of the share class and raises
 * FAV_LIKE_UNLIKE. handleFav then asks for confirmation and either deletes the record by that
 * stored title and drops the row, or resets the flag and redraws the icons. Share buttons send a
 * watch URL built from the video id, plus the shared description and store link, to a chosen app.
 */
package com.dalleza.videos.trends.hot.movies.three.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.model.Youtube_Model;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import static com.dalleza.videos.trends.hot.movies.three.share.share.FAV_LIKE_UNLIKE;
import static com.dalleza.videos.trends.hot.movies.three.share.share.SHARE_LINK;
import static com.dalleza.videos.trends.hot.movies.three.share.share.SHORT_DESCRIPTION;
import static com.dalleza.videos.trends.hot.movies.three.share.share.THUMB_URL;
import static com.dalleza.videos.trends.hot.movies.three.share.share.VIDEO_ID;
import static com.dalleza.videos.trends.hot.movies.three.share.share.VIDEO_LINK;
import static com.dalleza.videos.trends.hot.movies.three.share.share.VIDEO_NAME;

/**
 * Lists saved favourite videos with like/unlike toggles backed by DBAdapter, plus per-row share
 * buttons that send the row's video link with the static share texts.
 */
public class Favourite_Adapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; 0
     * inflates a favourite card, any other value the ad container.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;

    /**
     * The context is used for dialogs, toasts, resources, the package manager and starting share
     * activities, so it must be able to show an AlertDialog.
     */
    private Context context;
    /**
     * Held as Object so ad entries could share the list, but onBindViewHolder casts every entry to
     * Youtube_Model, so only those may be stored here; handleFav removes entries from this same
     * list.
     */
    private ArrayList<Object> list;
    /**
     * One database helper, created per adapter, serves both the favourite lookup in check_fav and
     * the delete in handleFav.
     */
    private DBAdapter dbAdapter;

    /**
     * Display options built once and reused for every thumbnail request in onBindViewHolder.
     */
    private DisplayImageOptions options;

    /**
     * Optional callback receiving card and checkbox taps; null means those taps do nothing.
     */
    private EventListener mEventListener;

    /**
     * Keeps the caller's list by reference, so removals made here are seen by the caller and the
     * reverse.
     */
    public Favourite_Adapter(Context context, ArrayList<Object> list) {
        this.context = context;
        this.list = list;

        dbAdapter = new DBAdapter(context);

        // Thumbnails are cached in memory and on disk and decoded at an integer subsample factor.
        // RGB_565 stores 2 bytes per pixel instead of 4. The target view is cleared before each
        // load so an old image does not linger.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.progress_animation)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Logs the size on every call, which RecyclerView makes often.
     */
    @Override
    public int getItemCount() {
        Log.e("TAG", "list1 =>" + list.size());
        return list.size();
    }

    /**
     * Every row is reported as a favourite card, which the cast in onBindViewHolder depends on.
     */
    @Override
    public int getItemViewType(int position) {
        return MENU_ITEM_VIEW_TYPE;
    }

    /**
     * Forwards to the listener only when one is set; with none, the tap is ignored.
     */
    private void onItemViewClicked(int position, View v, ImageView iv_like, ImageView iv_unlike) {
        if (mEventListener != null) {
            mEventListener.onItemViewClicked(position, v, iv_like, iv_unlike);
        }
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    // Provide a reference to the views for each menu item.
    public  class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The five share icons each get their own click handler in onBindViewHolder. iv_like and
         * iv_unlike are shown one at a time to mark whether the title is saved.
         */
        private ImageView iv_image, iv_like, iv_unlike, iv_facebook_share, iv_instagram_share, iv_email_share, iv_whatsup_share, iv_share_image, iv_row_img1;
        private TextView tv_title;
        private ProgressBar progressBar;
        private CheckBox cb_fav_row;
        private LinearLayout ll_pager_indicator;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_row_img);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            cb_fav_row = (CheckBox) itemView.findViewById(R.id.cb_fav_row);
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
     * Holder for the ad container layout; it binds no views of its own.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Any viewType other than MENU_ITEM_VIEW_TYPE falls to the default branch and gets the ad
        // container layout.
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                // Create layout for the list item
                View menuItemLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.favorite_row, parent, false);
                holder = new MyViewHolder(menuItemLayoutView);
                break;
            default:
                View nativeExpressLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.native_express_ad_container,
                        parent, false);
                holder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Marks the holder as not recyclable, so bound views and listeners are not handed to
        // another position.
        holder.setIsRecyclable(false);
        final MyViewHolder menuItemHolder = (MyViewHolder) holder;
        final Youtube_Model menuItem = (Youtube_Model) list.get(position);

        // Standard ViewHolder binding logic

        int imageHeight = context.getResources().getDisplayMetrics().heightPixels;
        imageHeight = (int) (imageHeight * .35);
        menuItemHolder.iv_image.getLayoutParams().height = imageHeight;

        int indicatorHeight = context.getResources().getDisplayMetrics().heightPixels;
        indicatorHeight = (int) (indicatorHeight * .10);
        menuItemHolder.ll_pager_indicator.getLayoutParams().height = indicatorHeight;

        // Loading is asynchronous: the progress bar stays until onLoadingComplete, which hides it,
        // shows iv_row_img1 and sets the bitmap. A failed load leaves the spinner in place.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(menuItem.getIv_thumb(), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                menuItemHolder.progressBar.setVisibility(View.GONE);
                menuItemHolder.iv_row_img1.setVisibility(View.VISIBLE);
                menuItemHolder.iv_image.setImageBitmap(loadedImage);
            }
        });
        menuItemHolder.tv_title.setText(menuItem.getTitle());

        // Sets the starting icon pair from whether this title is in the favourites table.
        check_fav(menuItemHolder.iv_like, menuItemHolder.iv_unlike, menuItem.getTitle());

        // Before notifying the listener, the checkbox copies this row's data into the shared
        // static fields, so the listener can read them.
        menuItemHolder.cb_fav_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                THUMB_URL = menuItem.getIv_thumb();
                VIDEO_NAME = menuItem.getTitle();
                VIDEO_LINK = menuItem.getVideo_link();
                VIDEO_ID = menuItem.getVideo_id();

                onItemViewClicked(position, v, menuItemHolder.iv_like, menuItemHolder.iv_unlike);
            }
        });

        // A tap on the card body forwards the same callback but leaves the shared static fields
        // unchanged.
        menuItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClicked(position, v, menuItemHolder.iv_like, menuItemHolder.iv_unlike);
            }
        });

        // Copies the row into the static fields and raises FAV_LIKE_UNLIKE. handleFav only acts
        // when the flag is true, and its delete reads VIDEO_NAME set here.
        menuItemHolder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                THUMB_URL = menuItem.getIv_thumb();
                VIDEO_NAME = menuItem.getTitle();
                VIDEO_LINK = menuItem.getVideo_link();
                VIDEO_ID = menuItem.getVideo_id();
                FAV_LIKE_UNLIKE = true;

                handleFav(menuItemHolder.cb_fav_row, position, menuItemHolder.iv_like, menuItemHolder.iv_unlike, menuItem.getTitle());
            }
        });

        // Swaps the icons before the dialog appears. If the user answers No, handleFav calls
        // check_fav, which restores the icons from the database.
        menuItemHolder.iv_unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuItemHolder.iv_like.setVisibility(View.VISIBLE);
                menuItemHolder.iv_unlike.setVisibility(View.GONE);

                THUMB_URL = menuItem.getIv_thumb();
                VIDEO_NAME = menuItem.getTitle();
                VIDEO_LINK = menuItem.getVideo_link();
                VIDEO_ID = menuItem.getVideo_id();
                FAV_LIKE_UNLIKE = true;

                handleFav(menuItemHolder.cb_fav_row, position, menuItemHolder.iv_like, menuItemHolder.iv_unlike, menuItem.getTitle());
            }
        });

        menuItemHolder.iv_facebook_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The send intent is pinned to this package. When the package is missing, a toast
                // is shown and the store page opens, first through the market: scheme and, if no
                // app handles it, the web store URL.
                boolean isAppInstalled = appInstalledOrNot("com.facebook.katana");

                if (isAppInstalled) {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(android.content.Intent.ACTION_SEND);
                    // Specify package name to open facebook
                    sharingIntent.setPackage("com.facebook.katana");
                    // Supply text and the link to share
                    sharingIntent.putExtra(Intent.EXTRA_TEXT,
                            "https://www.youtube.com/watch?v=" + menuItem.getVideo_id() + "\n\n" + "Its awesome,Check out this app! \n\n"
                                    + SHORT_DESCRIPTION + "\n\n Watch it for free at \n\n" + SHARE_LINK);
                    sharingIntent.setType("text/plain");
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(sharingIntent);
                } else {
                    Toast.makeText(context, "Facebook have been not installed", Toast.LENGTH_SHORT).show();
                    try {
                        context.startActivity
                                (new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.facebook.katana")));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana")));
                    }
                }
            }
        });

        menuItemHolder.iv_instagram_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent only when the package is installed, otherwise just a toast.
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-activity context.
                boolean isAppInstalled = appInstalledOrNot("com.instagram.android");

                if (isAppInstalled) {

                    Intent share = new Intent(Intent.ACTION_SEND);
                    // Configure share intent to target Instagram.
                    share.setType("image/*");
                    share.setPackage("com.instagram.android");
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.putExtra(Intent.EXTRA_TEXT,
                            "https://www.youtube.com/watch?v=" + menuItem.getVideo_id() + "\n\n" + "Its awesome,Check out this app! \n\n"
                                    + SHORT_DESCRIPTION + "\n\n Watch it for free at \n\n" + SHARE_LINK);
                    context.startActivity(share);
                } else {
                    Toast.makeText(context, "Instagram have not been installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        menuItemHolder.iv_email_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps. The chooser
                // is wrapped so a device with none shows a toast instead of throwing.
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setData(Uri.parse("mailto:"));
                i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + menuItem.getVideo_id() + "\n\n" + "Its awesome,Check out this app! \n\n"
                        + SHORT_DESCRIPTION + "\n\n Watch it for free at \n\n" + SHARE_LINK);
                try {
                    context.startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        menuItemHolder.iv_whatsup_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the package first and also catches ActivityNotFoundException, so both a
                // missing app and a missing handling activity end in the same toast.
                boolean isAppInstalled = appInstalledOrNot("com.whatsapp");

                if (isAppInstalled) {

                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT,
                            "https://www.youtube.com/watch?v=" + menuItem.getVideo_id() + "\n\n" + "Its awesome,Check out this app! \n\n"
                                    + SHORT_DESCRIPTION + "\n\n Watch it for free at \n\n" + SHARE_LINK);
                    try {
                        context.startActivity(whatsappIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(context, "Whatsapp have not been installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Whatsapp have not been installed", Toast.LENGTH_SHORT).show();
                }
            }
        });


        menuItemHolder.iv_share_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Generic share through the system chooser, with no target package.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                i.setType("image/jpeg");
                i.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + menuItem.getVideo_id() + "\n\n" + "Its awesome,Check out this app! \n\n"
                        + SHORT_DESCRIPTION + "\n\n Watch it for free at \n\n" + SHARE_LINK);
                context.startActivity(Intent.createChooser(i, "Share Image"));
            }
        });
    }

    /**
     * Does nothing unless FAV_LIKE_UNLIKE is true. Both answers clear the flag, so a second dialog
     * needs another like or unlike tap. cb_fav is not read here.
     */
    public void handleFav(CheckBox cb_fav, final int position, final ImageView iv_like, final ImageView iv_unlike, final String title) {
        if (FAV_LIKE_UNLIKE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Are you sure you want to Remove from Favorite List ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            FAV_LIKE_UNLIKE = false;

                            // Deletes by the static VIDEO_NAME rather than the title parameter;
                            // the like and unlike handlers set it to this row's title just before
                            // calling.
                            dbAdapter.deleteDrawDetails(VIDEO_NAME);

                            // Removes from the shared list before notifying so the counts agree.
                            // The later full refresh rebinds rows whose click handlers captured
                            // their old positions.
                            list.remove(position);
                            notifyItemRemoved(position);
                            notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            FAV_LIKE_UNLIKE = false;

                            // Recomputes the icons from the database, undoing the swap made by the
                            // unlike handler.
                            check_fav(iv_like, iv_unlike, title);
                            notifyDataSetChanged();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Callbacks for the host; only onItemViewClicked is raised from this adapter.
     */
    public interface EventListener {
        void onItemViewClicked(int position, View v, ImageView iv_like, ImageView iv_unlike);
        void onDeleteMember(int position, View v, ImageView iv_like, ImageView iv_unlike);
    }

    /**
     * Shows the like icon when the lookup returns at least one row and the unlike icon when it
     * returns none. Each extra row repeats the same setting. Any exception skips both the update
     * and the close, leaving the icons as they were.
     */
    private void check_fav(ImageView iv_like, ImageView iv_unlike, String title) {
        Cursor cursor;
        try {

            cursor = dbAdapter.getSingleFavData(title);
            if (cursor.moveToFirst()) {
                do {
                    iv_like.setVisibility(View.VISIBLE);
                    iv_unlike.setVisibility(View.GONE);
                } while (cursor.moveToNext());
            } else {
                iv_like.setVisibility(View.GONE);
                iv_unlike.setVisibility(View.VISIBLE);
            }
            cursor.close();
        } catch (Exception e) {
        }
    }


    /**
     * getPackageInfo throws NameNotFoundException when no package with this name is installed;
     * that exception is the only way false is returned.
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
