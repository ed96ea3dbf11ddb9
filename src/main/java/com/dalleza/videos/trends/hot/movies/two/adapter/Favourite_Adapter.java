/*
 * Shows saved favourite videos as rows of Youtube_Model items, each with a thumbnail, a title,
 * like/unlike icons and buttons that share the video's watch link to other apps. Binding loads the
 * thumbnail through the Universal Image Loader singleton, and check_fav looks the title up in
 * DBAdapter to decide which of the two like icons is visible. Row and like taps go to an optional
 * EventListener; a like tap first copies the row's thumbnail, title, link and id into static
 * fields of share. handleFav then reads share.FAV_LIKE_UNLIKE and share.VIDEO_NAME, so those
 * statics must be set before it runs; on confirmation it deletes the record and removes the row
 * from the list.
 */
package com.dalleza.videos.trends.hot.movies.two.adapter;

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
import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.three.model.Youtube_Model;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class Favourite_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private DisplayImageOptions options;
    private DBAdapter dbAdapter;
    /**
     * Held by reference from the caller, and handleFav removes entries from it directly. Each
     * element is cast to Youtube_Model when bound, so any other element type fails with a
     * ClassCastException.
     */
    private ArrayList<Object> list;



    /**
     * getItemViewType only ever returns MENU_ITEM_VIEW_TYPE, so onCreateViewHolder builds the ad
     * holder only when it gets type 1 or an unknown type.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;

    /**
     * One DBAdapter and one set of display options are shared by all rows. Thumbnails show the
     * progress drawable while loading, are cached in memory and on disk, and are decoded as
     * RGB_565 with power-of-two subsampling to lower memory use.
     */
    public Favourite_Adapter(final Context context, final ArrayList<Object> list) {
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

    @Override
    public int getItemCount() {
        // Logs the size at error level on every call, and RecyclerView calls this often.
        Log.e("TAG","list1 =>"+list.size());
        return list.size();
    }
    /**
     * Every position maps to the row layout, which is what lets onBindViewHolder cast each holder
     * to MyViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return MENU_ITEM_VIEW_TYPE;
    }
    /**
     * Forwards the tap only when a listener is set; with no listener, taps do nothing.
     */
    private void onItemViewClicked(int position,View v ,ImageView iv_like ,ImageView iv_unlike) {
        if (mEventListener != null) {
            mEventListener.onItemViewClicked(position,v,iv_like,iv_unlike);
        }
    }

    private EventListener mEventListener;
    /**
     * Callbacks receive the row's like and unlike icons so the receiver can flip them without
     * rebinding the row.
     */
    public interface EventListener {
        void onDeleteMember(int position, View v, ImageView iv_like, ImageView iv_unlike);
        void onItemViewClicked(int position, View v, ImageView iv_like, ImageView iv_unlike);
    }
    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }
    /**
     * Type 0 inflates R.layout.row. Type 1 and every other value fall through to the ad container
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                // Show a menu item row.
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row, parent, false);
                holder = new MyViewHolder(menuItemLayoutView);
                break;
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
            default:
                View nativeExpressLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.native_express_ad_container, parent, false);
                holder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
        }
        return holder;
    }
    /**
     * Holds only the inflated container view; binding in this adapter never writes into it.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        NativeExpressAdViewHolder(View view) {
            super(view);

        }
    }
    /**
     * Sizes the row, starts an asynchronous thumbnail load, sets the title and the like state,
     * then attaches the click handlers. Each handler captures position at bind time, so it reports
     * the position the row had when it was last bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // With recycling off, a view still waiting for its asynchronous thumbnail is never handed
        // to another row.
        holder.setIsRecyclable(false);

        final MyViewHolder menuItemHolder = (MyViewHolder) holder;
        final Youtube_Model menuItem = (Youtube_Model) list.get(position);

        // The thumbnail is 35% of the screen height; at 1920 px that is (int)(1920 * 0.35) = 672
        // px. The indicator strip below it is 10%, which gives 192 px.
        int imagesize = (int) (context.getResources().getDisplayMetrics().heightPixels*.35);
        menuItemHolder.iv_image.getLayoutParams().height = imagesize;

        int indicator_imagesize = (int) (context.getResources().getDisplayMetrics().heightPixels*.1);
        menuItemHolder.ll_pager_indicator.getLayoutParams().height = indicator_imagesize;
        ImageLoader imageLoader = ImageLoader.getInstance();
        // loadImage does not attach the bitmap to a view, so the listener sets it by hand. The
        // progress bar is hidden and iv_row_img1 is shown only in onLoadingComplete.
        imageLoader.loadImage(menuItem.getIv_thumb(), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {

                menuItemHolder.progressBar.setVisibility(View.GONE);
                menuItemHolder.iv_row_img1.setVisibility(View.VISIBLE);
                menuItemHolder.iv_image.setImageBitmap(loadedImage);
            }
        });
        menuItemHolder.tv_title.setText(menuItem.getTitle());
        // The icon state comes from a database lookup by title, not from a field on the model.
        check_fav(menuItemHolder.iv_like,menuItemHolder.iv_unlike,menuItem.getTitle());

        menuItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                onItemViewClicked(position,v,menuItemHolder.iv_like,menuItemHolder.iv_unlike);
            }
        });
        menuItemHolder.iv_like.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                // These static fields are read later by the listener and by handleFav, so they
                // must hold this row's data before the tap is forwarded.
                share.THUMB_URL = menuItem.getIv_thumb();
                share.VIDEO_NAME = menuItem.getTitle();
                share.VIDEO_LINK = menuItem.getVideo_link();
                share.VIDEO_ID = menuItem.getVideo_id();
                onItemViewClicked(position,v,menuItemHolder.iv_like,menuItemHolder.iv_unlike);
            }
        });
        menuItemHolder.iv_facebook_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Looks for the Facebook app by package name. If it is installed, the text goes
                // straight to it; if not, a toast is shown and the app's store page is opened,
                // falling back to the web store page when nothing handles the market scheme.
                boolean sttatus = appInstalledOrNot("com.facebook.katana");
                if(sttatus)
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setPackage("com.facebook.katana");
                    // The link is this row's video; the app text comes from static share fields.
                    intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "https://www.youtube.com/watch?v=" + menuItem.getVideo_id()
                                    + "\n\nIts awesome,Check out this app! \n\n"+share.SHORT_DESCRIPTION+"" + "\n\n Watch it for free at \n\n" + share.SHARE_LINK);
                    intent.setType("text/plain");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                }
                else
                {
                    Toast.makeText(context,  "Facebook have been not installed", Toast.LENGTH_SHORT).show();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.facebook.katana")));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.facebook.katana")));
                    }
                }
            }
        });
        menuItemHolder.iv_instagram_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                boolean sttatus = appInstalledOrNot("com.instagram.android");

                if(sttatus)
                {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);

                    shareIntent.setType("image/*");

                    shareIntent.setPackage("com.instagram.android");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(
                            Intent.EXTRA_TEXT,"https://www.youtube.com/watch?v=" + menuItem.getVideo_id()
                                    + "\n\nIts awesome,Check out this app! \n\n"+share.SHORT_DESCRIPTION+"" + "\n\n Watch it for free at \n\n" + share.SHARE_LINK);
                    context.startActivity(shareIntent);

                }


                else
                {
                    Toast.makeText(context,  "Instagram have not been installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        menuItemHolder.iv_email_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // ACTION_SENDTO with a bare mailto: URI limits the choices to email apps, and the
                // subject is the app name. If no app can take it, a toast is shown instead of a
                // crash.
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setData(Uri.parse("mailto:"));
                i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + menuItem.getVideo_id()
                        + "\n\nIts awesome,Check out this app! \n\n"+share.SHORT_DESCRIPTION+"" + "\n\n Watch it for free at \n\n" + share.SHARE_LINK);
                try {
                    context.startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        menuItemHolder.iv_whatsup_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // The package check and the catch around startActivity both show the same toast.
                // The catch covers an installed app that still cannot take the intent.
                boolean sttatus = appInstalledOrNot("com.whatsapp");

                if(sttatus)
                {
                    Intent i=new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.setPackage("com.whatsapp");
                    i.putExtra(Intent.EXTRA_TEXT,"https://www.youtube.com/watch?v=" + menuItem.getVideo_id()
                            + "\n\nIts awesome,Check out this app! \n\n"+share.SHORT_DESCRIPTION+"" + "\n\n Watch it for free at \n\n" + share.SHARE_LINK);
                    try
                    {

                        context.startActivity(i);
                    }
                    catch (android.content.ActivityNotFoundException ex)
                    {
                        Toast.makeText(context,  "Whatsapp have not been installed", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(context,  "Whatsapp have not been installed", Toast.LENGTH_SHORT).show();
                }

            }
        });
        menuItemHolder.iv_share_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Generic chooser share. The type is image/jpeg although only a subject and text
                // are attached, so the chooser offers the targets that accept JPEG shares.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + menuItem.getVideo_id()
                        + "\n\nIts awesome,Check out this app! \n\n"+share.SHORT_DESCRIPTION+"" + "\n\n Watch it for free at \n\n" + share.SHARE_LINK);
                context.startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });

    }

    /**
     * Every row view is looked up once, when the holder is created. ll_pager_indicator is only
     * resized during binding, and iv_row_img1 is only made visible after the thumbnail loads.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private TextView tv_title;
        private ProgressBar progressBar;
        private ImageView iv_row_img1;
        private LinearLayout ll_pager_indicator;
        private ImageView iv_facebook_share;
        private ImageView iv_instagram_share;
        private ImageView iv_email_share;
        private  ImageView iv_whatsup_share;
        private ImageView iv_share_image;
        private ImageView iv_unlike;
        private ImageView iv_like;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_row_img);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            iv_row_img1 = (ImageView) itemView.findViewById(R.id.iv_row_img1);
            ll_pager_indicator=(LinearLayout)itemView.findViewById(R.id.ll_pager_indicator);
            iv_facebook_share=(ImageView)itemView.findViewById(R.id.iv_facebook_share);
            iv_instagram_share=(ImageView)itemView.findViewById(R.id.iv_instagram_share);
            iv_email_share=(ImageView)itemView.findViewById(R.id.iv_email_share);
            iv_whatsup_share=(ImageView)itemView.findViewById(R.id.iv_whatsup_share);
            iv_share_image=(ImageView)itemView.findViewById(R.id.iv_share_image);
            iv_unlike=(ImageView)itemView.findViewById(R.id.iv_unlike);
            iv_like=(ImageView)itemView.findViewById(R.id.iv_like);

        }
    }
    /**
     * Does anything only when share.FAV_LIKE_UNLIKE is true, and cb_fav is never read. The dialog
     * cannot be cancelled, so the user must pick Yes or No.
     */
    public void handleFav(CheckBox cb_fav, final int position, final ImageView iv_like, final ImageView iv_unlike, final String title) {
        if (share.FAV_LIKE_UNLIKE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Are you sure you want to Remove from Favorite List ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // Yes clears the flag and deletes the record named by
                                    // share.VIDEO_NAME, which the like tap set, not the title
                                    // argument. It then removes the item at position;
                                    // notifyDataSetChanged rebinds every row, so the positions
                                    // captured in the handlers match the shorter list.
                                    share.FAV_LIKE_UNLIKE = false;
                                    dbAdapter.deleteDrawDetails(share.VIDEO_NAME);
                                    list.remove(position);
                                    notifyItemRemoved(position);
                                    notifyDataSetChanged();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // No clears the flag and reads the database again by title, so
                                    // the icons return to the stored state.
                                    dialog.cancel();
                                    share.FAV_LIKE_UNLIKE = false;
                                    check_fav(iv_like, iv_unlike, title);
                                    notifyDataSetChanged();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();

        }
    }
    /**
     * Shows iv_like when the cursor has at least one row for video_name, and iv_unlike otherwise.
     * The do-while sets the same visibility once per matching row. Any exception, including a null
     * cursor, is swallowed, and the icons keep whatever state they had.
     */
    private void check_fav(ImageView iv_like, ImageView iv_unlike, String video_name) {
        try {
            Cursor cursor = dbAdapter.getSingleFavData(video_name);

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
     * Returns true when PackageManager has info for the package name; NameNotFoundException is
     * taken to mean the app is not installed. GET_ACTIVITIES only widens the info fetched, and
     * that info is discarded.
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
