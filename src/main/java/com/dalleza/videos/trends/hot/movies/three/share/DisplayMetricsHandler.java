package com.dalleza.videos.trends.hot.movies.three.share;

import android.content.res.Resources;

/**
 * Screen size in pixels, read from the system display metrics each time.
 */
public class DisplayMetricsHandler {

    /**
     * Uses the system resources rather than an activity's, so no Context is needed and the value
     * is read fresh on each call.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
