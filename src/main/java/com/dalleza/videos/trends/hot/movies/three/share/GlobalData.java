package com.dalleza.videos.trends.hot.movies.three.share;

import com.dalleza.videos.trends.hot.movies.three.response.AdListDataResponse;

import java.util.ArrayList;

/**
 * Full-screen ads prepared by the splash screen, and the index of the one to show next.
 */
public class GlobalData {

    public static ArrayList<AdListDataResponse> full_ad = new ArrayList<>();
    /**
     * Starts at 0, which points at the first entry of full_ad.
     */
    public static int AD_index;
}
