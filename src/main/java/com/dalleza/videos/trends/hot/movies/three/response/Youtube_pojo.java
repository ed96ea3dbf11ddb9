/*
 * Holds next and previous page tokens like VideoListResponse, but its entries are of the items
 * type rather than VideoListDataResponse.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

import java.util.List;

public class Youtube_pojo {

    private String nextPageToken;
    private String prevPageToken;
    private List<items> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public String getPrevPageToken() {
        return prevPageToken;
    }

    public List<items> getItems() {
        return items;
    }
}
