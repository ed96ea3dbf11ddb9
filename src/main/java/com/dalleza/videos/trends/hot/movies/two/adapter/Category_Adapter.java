/*
 * Binds category tiles sized from the screen width, loads each tile's image with Universal Image
 * Loader, and reports image taps through an optional EventListener. When isHome is true, the last
 * two positions get a lock overlay whose visibility depends on share counts stored in shared
 * preferences under "lock_1" and "lock_2". Tapping the overlay opens a dialog; its Share button
 * opens a share chooser aimed at a messaging app and increments that position's counter. Two
 * seconds after a counted share, the overlay is checked again and hidden once the count reaches 2.
 */
package com.dalleza.videos.trends.hot.movies.two.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.three.model.common;
import com.dalleza.videos.trends.hot.movies.three.share.DisplayMetricsHandler;
import com.dalleza.videos.trends.hot.movies.three.share.SharedPrefsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

public class Category_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns MENU_ITEM_VIEW_TYPE for every position, so onCreateViewHolder always
     * takes the row_category branch and builds a MyView. The cast in onBindViewHolder depends on
     * this.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;

    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    /**
     * A reference to the caller's list, not a copy. Every element must be a `common`, because
     * onBindViewHolder casts to that type, and its left_obj may be null.
     */
    private ArrayList<Object> list = new ArrayList<>();
    /**
     * Turns on the lock handling for the last two positions.
     */
    boolean isHome=false;
    private Context context;
    private EventListener mEventListener;
    SharedPrefsManager sharedPrefsManager;
    private DisplayImageOptions options;


    public Category_Adapter(Context context, ArrayList<Object> list, boolean isHome) {
        super();
        this.context = context;
        this.list = list;
        sharedPrefsManager = new SharedPrefsManager();
        this.isHome=isHome;
        // Shows the progress drawable while loading, caches in memory and on disk, and subsamples
        // large images by powers of two. It clears the view before each load so a previous image
        // does not linger. RGB_565 uses 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.progress_animation)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * With no listener set, image taps are silently dropped.
     */
    private void onItemViewClicked(int position, View v) {
        if (mEventListener != null) {
            mEventListener.onItemViewClicked(position, v);
        }
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public int getItemViewType(int position) {
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
                holder = new MyView(view);
                break;
            }
            default: {
                View nativeExpressLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_express_ad_container, parent, false);
                holder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // A holder marked not recyclable is not reused for other positions while the flag is
        // false. As a result, the delayed overlay update posted after a share changes the views of
        // the same row it was posted for.
        holder.setIsRecyclable(false);
        final MyView menuItemHolder = (MyView) holder;
        final common menuItem = (common) list.get(position);
        // Each tile is one third of the screen wide and 15 pixels less in height. For example, a
        // width of 1080 gives 360 by 345. The lock overlay gets the same size as the image.
        menuItemHolder.category_image.getLayoutParams().height = DisplayMetricsHandler.getScreenWidth()/3-15;
        menuItemHolder.category_image.getLayoutParams().width = DisplayMetricsHandler.getScreenWidth()/3;

        menuItemHolder.lout_loc_cat.getLayoutParams().height = DisplayMetricsHandler.getScreenWidth()/3-15;
        menuItemHolder.lout_loc_cat.getLayoutParams().width = DisplayMetricsHandler.getScreenWidth()/3;

        // With a null left_obj, no image load starts here, and the name at the end of this method
        // is also left as inflated.
        if(menuItem.left_obj!=null){
              ImageLoader.getInstance().displayImage(menuItem.left_obj.getImage(), menuItemHolder.category_image, options);
        }


        // Only taps on the image reach the EventListener; taps on the lock overlay open the share
        // dialog instead.
        menuItemHolder.category_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG","position =>"+position);
                Log.e("TAG","title =>"+ list.get(position));
                onItemViewClicked(position, v);
            }
        });

        // On the home screen the last two categories stay locked until shared twice
        if(isHome) {
            // For a list of 5, position 3 reads lock_1 and position 4 reads lock_2. Any other
            // position leaves the overlay with whatever visibility the row layout gives it.
            if (position==list.size()-2) {
                // A stored share count of 2 or more unlocks the row.
                if (sharedPrefsManager.getIntegerValue(context,"lock_1")>=2){
                    menuItemHolder.lout_loc_cat.setVisibility(View.GONE);
                } else {
                    menuItemHolder.lout_loc_cat.setVisibility(View.VISIBLE);
                }
            }
            if (position==list.size()-1) {
                if (sharedPrefsManager.getIntegerValue(context,"lock_2")>=2){
                    menuItemHolder.lout_loc_cat.setVisibility(View.GONE);
                } else {
                    menuItemHolder.lout_loc_cat.setVisibility(View.VISIBLE);
                }
            }
        }




        // Every row gets this listener, but it is only reachable where the overlay is visible. A
        // new dialog is built on each tap and can be dismissed by touching outside it.
        menuItemHolder.lout_loc_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.e("TAG","Lock....clicked...");
                    final MaterialDialog mMaterialDialog = new MaterialDialog(context);
                    mMaterialDialog.setMessage(""+context.getText(R.string.wapp_share_text));
                    mMaterialDialog.setCanceledOnTouchOutside(true);
                    mMaterialDialog.setTitle(""+context.getText(R.string.app_name));
                    // The dialog is dismissed before sharing starts, so it closes even if the
                    // share throws. Any exception is only printed.
                    mMaterialDialog.setPositiveButton("Share", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            try {
                                // One share chooser, and one counted share, per tap whatever
                                // getPath returns.
                                boolean flag = MainActivity.getPath();
                                if (!flag){
                                    Log.e("TAG","permission...if");
                                    shareOnWhatsapp();
                                }else {
                                    Log.e("TAG","permission...else");
                                    shareOnWhatsapp();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    mMaterialDialog.show();
                }catch (Exception e){

                    e.printStackTrace();
                }
            }
            // Declared inside the click listener so it can read the bound position and
            // menuItemHolder. If the target package is installed, it writes share_img into the
            // media store and sends an ACTION_SEND with subject, text and image stream through a
            // chooser. The text links to this app's own package listing.
            public void shareOnWhatsapp() {
                try {
                    if (appInstalledOrNot("com.whatsapp")) {
                        // Each counted share adds a new image entry to the device's media store,
                        // titled with the app name.
                        String imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                BitmapFactory.decodeResource(context.getResources(), R.drawable.share_img), context.getString(R.string.app_name), null);

                        Uri imageUri = Uri.parse(imagePath);
                        android.content.Intent sendIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                        sendIntent.setType("image/*");
                        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        context.startActivity(Intent.createChooser(sendIntent, "Select"));
                        // The count rises as soon as the chooser is started, whether or not
                        // anything is actually sent. Two taps on Share therefore reach 2 and
                        // unlock the row.
                        if (position==list.size()-2){
                            int shar_count = sharedPrefsManager.getIntegerValue(context,"lock_1");
                            shar_count++;
                            sharedPrefsManager.saveInteger(context,"lock_1",shar_count);
                            // The Handler uses the looper of the current thread, which is the main
                            // thread for a click callback. After 2000 ms it re-reads the stored
                            // count: going from 1 to 2 hides the overlay two seconds after the
                            // second share.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (sharedPrefsManager.getIntegerValue(context,"lock_1")>=2){
                                        menuItemHolder.lout_loc_cat.setVisibility(View.GONE);
                                    } else {
                                        menuItemHolder.lout_loc_cat.setVisibility(View.VISIBLE);
                                    }
                                }
                            },2000);
                        }
                        // In a one-item list, list.size()-2 is -1, so only this block can match,
                        // and position 0 uses lock_2.
                        if (position==list.size()-1){
                            int shar_count = sharedPrefsManager.getIntegerValue(context,"lock_2");
                            shar_count++;
                            sharedPrefsManager.saveInteger(context,"lock_2",shar_count);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (sharedPrefsManager.getIntegerValue(context,"lock_2")>=2){
                                        menuItemHolder.lout_loc_cat.setVisibility(View.GONE);
                                    } else {
                                        menuItemHolder.lout_loc_cat.setVisibility(View.VISIBLE);
                                    }
                                }
                            },2000);
                        }



                    } else {
                        // If the messaging app is missing, this opens its store listing through
                        // the market scheme, falling back to the web store address when nothing
                        // handles that scheme. No share is counted in this case.
                        try {
                            context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                        }
                        Log.e("TAG", "whatsapp not installed...");
                    }
                }catch (Exception e){

                    e.printStackTrace();
                }
            }


        });




        if (menuItem.left_obj!=null){
            menuItemHolder.tv_category_name.setText(menuItem.left_obj.getName());
        }


    }
    /**
     * Reports whether the package manager knows the given package name. NameNotFoundException is
     * the only outcome mapped to false.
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

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This adapter calls onItemViewClicked with the bound position when an image is tapped.
     */
    public interface EventListener {
        void onItemViewClicked(int position, View view);

        void onDeleteMember(int position, View view);
    }

    /**
     * Only built by onCreateViewHolder for a view type other than MENU_ITEM_VIEW_TYPE.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;

        NativeExpressAdViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.ad_card_view);
        }
    }

    /**
     * Holds a tile's image, its name label and the lock overlay that the share flow shows and
     * hides.
     */
    public class MyView extends RecyclerView.ViewHolder {
        ImageView category_image;
        TextView tv_category_name;
        LinearLayout lout_loc_cat;

        public MyView(View itemView) {
            super(itemView);
            category_image = (ImageView) itemView.findViewById(R.id.iv_category_image);
            tv_category_name = itemView.findViewById(R.id.tv_category_name);
            lout_loc_cat = itemView.findViewById(R.id.lout_loc_cat);
        }
    }


}
