/*
 * Holds one app link, which can be read through its getter but has no setter.
 */
package com.dalleza.videos.trends.hot.movies.three.model;

public class SubCategory {

    private String app_link;

    public String getApp_link() {
        return app_link;
    }
}
