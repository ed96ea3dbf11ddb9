/*
 * Groups a list of SubCategory entries, each holding an app link. The list stays null until it is
 * filled.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

import com.dalleza.videos.trends.hot.movies.three.model.SubCategory;

import java.util.List;

public class AdListMoreAppsResponse {

    private List<SubCategory> sub_category;

    public List<SubCategory> getSub_category() {
        return sub_category;
    }
}
