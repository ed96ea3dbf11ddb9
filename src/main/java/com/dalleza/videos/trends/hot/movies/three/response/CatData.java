/*
 * Wraps a list of category entries, readable only through its getter.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

import java.util.List;

public class CatData {

    private List<category> category;

    public List<category> getCategory() {
        return category;
    }
}
