/*
 * An int status plus a list of CatData, each of which wraps its own category list.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

import java.util.List;

public class Video_pojo {

    private int status;
    private List<CatData> data;

    public int getStatus() {
        return status;
    }

    public List<CatData> getData() {
        return data;
    }
}
