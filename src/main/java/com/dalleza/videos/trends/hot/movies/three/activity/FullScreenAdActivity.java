package com.dalleza.videos.trends.hot.movies.three.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.response.AdListDataResponse;
import com.dalleza.videos.trends.hot.movies.three.share.GlobalData;

/**
 * Shows GlobalData.full_ad.get(GlobalData.AD_index) over MainActivity, which the splash starts
 * just before this one. Tapping the image opens the ad's app link; Close returns to MainActivity.
 */
public class FullScreenAdActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView iv_full_ad;
    TextView tv_close_ad;
    /**
     * Stays null when the index is out of range, so taps on the image do nothing.
     */
    AdListDataResponse ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the status bar is hidden from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_ad);
        iv_full_ad = (ImageView) findViewById(R.id.iv_full_ad);
        tv_close_ad = (TextView) findViewById(R.id.tv_close_ad);
        iv_full_ad.setOnClickListener(this);
        tv_close_ad.setOnClickListener(this);

        // The splash may have refilled the list with fewer ads since it picked the index.
        if (GlobalData.AD_index < 0 || GlobalData.AD_index >= GlobalData.full_ad.size()) {
            // With no ad, this goes straight back to MainActivity.
            finish();
            return;
        }
        ad = GlobalData.full_ad.get(GlobalData.AD_index);

        // full_thumb_image holds the ad image as a Base64 (DEFAULT) JPEG, not a URL.
        try {
            // A null or malformed string throws here and is caught below. Bytes that are not an
            // image make decodeByteArray return null, which leaves the view empty.
            byte[] bytes = Base64.decode(ad.getFull_thumb_image(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            iv_full_ad.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_full_ad:
                if (ad != null) {
                    try {
                        // A null link or no app to handle it throws, and the exception is caught.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getApp_link())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_close_ad:
                // Only this activity ends; MainActivity stays beneath it.
                finish();
                break;
        }
    }
}
