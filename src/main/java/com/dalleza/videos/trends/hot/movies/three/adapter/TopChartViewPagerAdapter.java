package com.dalleza.videos.trends.hot.movies.three.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalleza.videos.trends.hot.movies.three.R;

import java.util.ArrayList;

/**
 * Top-chart slider on the home page: one image page per thumbnail URL. The caller refills the
 * same list in place and calls notifyDataSetChanged().
 */
public class TopChartViewPagerAdapter extends PagerAdapter {
    Context context;
    /**
     * Held by reference, so the caller's in-place refills show up after notifyDataSetChanged().
     */
    ArrayList<String> imageUrls;

    public TopChartViewPagerAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // An empty list shows no pages.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Glide loads the image asynchronously, showing the placeholder until it arrives; the load
        // is tied to the context's lifecycle.
        Glide.with(context).load(imageUrls.get(position))
                .placeholder(R.drawable.placeholder)
                .into(imageView);
        // Must be added to the container before returning, as the pager expects.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem.
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged(), since the URLs behind the positions change.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
