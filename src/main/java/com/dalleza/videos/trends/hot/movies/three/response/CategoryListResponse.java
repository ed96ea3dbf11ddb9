/*
 * Holds an int status, a key string and a list of CategoryListDataResponse items. The common class
 * holds a single such item directly.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

import java.util.List;

public class CategoryListResponse {

    private int status;
    private String key;
    private List<CategoryListDataResponse> data;

    public int getStatus() {
        return status;
    }

    public String getKey() {
        return key;
    }

    public List<CategoryListDataResponse> getData() {
        return data;
    }
}
