/*
 * Shows categories as square-ish cells a third of the screen wide, each with an image loaded
 * through Universal Image Loader and a name, and sends image taps to the EventListener. On the
 * home screen the last two entries get a lock overlay that stays visible until a share counter for
 * that entry in shared preferences ("lock_1" or "lock_2") reaches 2. Tapping the overlay opens a
 * dialog whose Share button checks that WhatsApp is installed, copies the app's own APK to
 * external storage and opens a chooser aimed at WhatsApp. It then raises the matching counter and
 * re-checks the overlay two seconds later. If WhatsApp is absent, its store page opens instead.
 */
package com.dalleza.videos.trends.hot.movies.three.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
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

import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.three.model.common;
import com.dalleza.videos.trends.hot.movies.three.share.DisplayMetricsHandler;
import com.dalleza.videos.trends.hot.movies.three.share.SharedPrefsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

public class Category_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items are typed as Object and cast to common when a row is bound.
     */
    private ArrayList<Object> list = new ArrayList<>();

    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private Context context;
    private DisplayImageOptions options;
    private EventListener mEventListener;
    /**
     * When true, the lock overlay on the last two entries follows the share counters.
     */
    boolean isHome=false;

    SharedPrefsManager sharedPrefsManager;
    public Category_Adapter(Context context, ArrayList<Object> list, boolean isHome) {
        this.context = context;
        this.list = list;
        sharedPrefsManager = new SharedPrefsManager();
        this.isHome=isHome;

        // Shows a progress drawable while loading, caches images in memory and on disk, and
        // decodes to RGB_565, which takes 2 bytes per pixel instead of the 4 that ARGB_8888 takes.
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
     * Drops the tap when no listener has been set.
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
    /**
     * Every position reports the menu type, so onCreateViewHolder always takes its first branch
     * and builds a MyView.
     */
    @Override
    public int getItemViewType(int position) {
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
                holder = new Category_Adapter.MyView(view);
                break;
            default:
                View nativeExpressLayoutView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.native_express_ad_container,parent, false);

                holder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // Keeps this holder tied to one item, so the delayed runnables below that change this
        // holder's overlay cannot act on a row that has since been rebound to another item.
        holder.setIsRecyclable(false);
        // The cast relies on getItemViewType always returning the menu type.
        final Category_Adapter.MyView menuItemHolder = (Category_Adapter.MyView) holder;
        common menuItem = (common) list.get(position);
        // Integer division sizes each cell from the screen width: for a width of 1080 the cell is
        // 360 wide and 345 tall, and the overlay gets the same size so it covers the image.
        menuItemHolder.category_image.getLayoutParams().height = ((DisplayMetricsHandler.getScreenWidth() / 3) - 15);
        menuItemHolder.category_image.getLayoutParams().width = (DisplayMetricsHandler.getScreenWidth() / 3);
        menuItemHolder.lout_loc_cat.getLayoutParams().height = ((DisplayMetricsHandler.getScreenWidth() / 3) - 15);
        menuItemHolder.lout_loc_cat.getLayoutParams().width = (DisplayMetricsHandler.getScreenWidth() / 3);

        // Without a left_obj, neither the image nor the name is set.
        if (menuItem.left_obj != null)
            ImageLoader.getInstance().displayImage(menuItem.left_obj.getImage(), menuItemHolder.category_image, options);
        menuItemHolder.category_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is the one captured at bind time.
                Log.e("TAG", "position =>" + position);
                Log.e("TAG", "title =>" + list.get(position));

                onItemViewClicked(position, v);
            }
        });

        // On the home screen the last two categories stay locked until shared twice
        if(isHome){
            // With 10 items, position 8 is checked against "lock_1" and position 9 against
            // "lock_2". With a single item, size-2 is -1, so only the "lock_2" check can match, at
            // position 0.
            if (position==list.size()-2){
                if(sharedPrefsManager.getIntegerValue(context,"lock_1")>=2){
                    menuItemHolder.lout_loc_cat.setVisibility(View.GONE);
                }else {
                    menuItemHolder.lout_loc_cat.setVisibility(View.VISIBLE);
                }
            }
            if (position==list.size()-1){
                if(sharedPrefsManager.getIntegerValue(context,"lock_2")>=2){
                    menuItemHolder.lout_loc_cat.setVisibility(View.GONE);
                }else {
                    menuItemHolder.lout_loc_cat.setVisibility(View.VISIBLE);
                }
            }
        }

        // The overlay's tap handler is attached to every row, but on the home screen the overlay
        // is hidden once its counter reaches 2.
        menuItemHolder.lout_loc_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Log.e("TAG", "Lock....clicked...");

                    final MaterialDialog mMaterialDialog = new MaterialDialog(context);
                    mMaterialDialog.setMessage(context.getText(R.string.wapp_share_text) + "");
                    mMaterialDialog.setCanceledOnTouchOutside(true);
                    mMaterialDialog.setTitle(context.getText(R.string.app_name) + "");
                    mMaterialDialog.setPositiveButton("Share", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before sharing starts, so a failure in
                            // sharing does not leave it on screen.
                            mMaterialDialog.dismiss();
                            try {
                                // One share, and one counted share, per tap whatever the flag.
                                boolean flag = MainActivity.getPath();
                                if (!flag) {
                                    Log.e("TAG", "permission...if");
                                    shareOnWhatsapp();

                                } else {
                                    Log.e("TAG", "permission...else");
                                    shareOnWhatsapp();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mMaterialDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // Copies the installed APK from sourceDir into a hidden ".Apk" folder on external
            // storage and names the copy after the app label, lowercased and with spaces removed,
            // so "My App" gives "myapp.apk". The chooser carries that file and is limited to the
            // WhatsApp package.
            private void shareAppWhatsapp() {
                ApplicationInfo app = context.getApplicationInfo();
                String filePath = app.sourceDir;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                File originalApk = new File(filePath);
                try {
                    File tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Apk");
                    // Continues only if the folder already exists or was just created; otherwise
                    // nothing is shared.
                    if (tempFile.isDirectory() || tempFile.mkdirs()) {
                        File tempFile1 = new File(tempFile.getPath() + "/" + context.getString(app.labelRes).replace(" ", "").toLowerCase() + ".apk");
                        // The copy is made only once; an existing file is reused as it stands,
                        // even if the installed APK has changed since.
                        if (!tempFile1.exists()) {
                            if (tempFile1.createNewFile()) {
                                InputStream in = new FileInputStream(originalApk);
                                OutputStream out = new FileOutputStream(tempFile1);
                                byte[] buf = new byte[1024];
                                int len;
                                // read returns -1 at end of stream, so the loop stops there; each
                                // pass writes only the len bytes actually read into the 1 KB
                                // buffer.
                                while ((len = in.read(buf)) > 0) {
                                    out.write(buf, 0, len);
                                }
                                in.close();
                                out.close();
                                System.out.println("File copied.");
                                intent.setPackage("com.whatsapp");
                                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile1));
                                context.startActivity(Intent.createChooser(intent, "Select"));
                            }
                        } else {
                            intent.setPackage("com.whatsapp");
                            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile1));
                            context.startActivity(Intent.createChooser(intent, "Select"));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Inserts the share image into the device's image store under the app name, then sends
            // the APK and counts the share for the tapped entry.
            public void shareOnWhatsapp() {
                try {
                    if (appInstalledOrNot("com.whatsapp")) {
                        Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.share_img), context.getString(R.string.app_name), null));
                        shareAppWhatsapp();

                        // The counter rises when the chooser is launched, not when a send
                        // completes. Starting from 0, a first tap gives 1 and the overlay stays; a
                        // second tap gives 2 and the overlay is hidden.
                        if (position==list.size()-2){

                            int shar_count = sharedPrefsManager.getIntegerValue(context, "lock_1");
                            shar_count++;
                            sharedPrefsManager.saveInteger(context, "lock_1", shar_count);
                            // The re-check waits 2 seconds after the share screen is launched,
                            // then hides the overlay once the count has reached 2.
                            Handler handler =  new Handler();
                            // The Handler is created in a click callback and so posts to the main
                            // thread. It waits 2000 ms before applying the new count to this
                            // holder's overlay.
                            handler.postDelayed(new Runnable() {
                                public void run() {

                                    if(sharedPrefsManager.getIntegerValue(context,"lock_1")>=2){
                                        menuItemHolder.lout_loc_cat.setVisibility(View.GONE);
                                    }else {
                                        menuItemHolder.lout_loc_cat.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 2000);
                        }
                        if (position==list.size()-1){
                            int shar_count = sharedPrefsManager.getIntegerValue(context, "lock_2");
                            shar_count++;
                            sharedPrefsManager.saveInteger(context, "lock_2", shar_count);
                            Handler handler =  new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if(sharedPrefsManager.getIntegerValue(context,"lock_2")>=2){
                                        menuItemHolder.lout_loc_cat.setVisibility(View.GONE);
                                    }else {
                                        menuItemHolder.lout_loc_cat.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 2000);

                        }
                    } else {
                        // Tries the store app link first and falls back to the web page when no
                        // app can open the market URI.
                        try {
                           context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")));
                        } catch (ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                        }
                        Log.e("TAG", "whatsapp not installed...");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The name is set last, after the handlers; a missing left_obj leaves the name unset.
        if (menuItem.left_obj != null)
            menuItemHolder.tv_category_name.setText(menuItem.left_obj.getName());
    }
    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and the
     * method turns that into false.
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
     * Holds the cell image, the name and the lock overlay that binding sizes and toggles.
     */
    public class MyView extends RecyclerView.ViewHolder {
        ImageView category_image;
        TextView tv_category_name;
        LinearLayout lout_loc_cat;

        public MyView(View itemView) {
            super(itemView);

            category_image = (ImageView) itemView.findViewById(R.id.iv_category_image);
            tv_category_name = (TextView) itemView.findViewById(R.id.tv_category_name);
            lout_loc_cat = (LinearLayout) itemView.findViewById(R.id.lout_loc_cat);


        }
    }

    /**
     * Wraps the card from the ad container layout; it is built only for view types other than the
     * menu type.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        NativeExpressAdViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.ad_card_view);

        }
    }
    /**
     * Receives image taps with the position captured when the row was bound.
     */
    public interface EventListener {
        void onItemViewClicked(int Position, View view);
        void onDeleteMember(int Position, View view);
    }
}
