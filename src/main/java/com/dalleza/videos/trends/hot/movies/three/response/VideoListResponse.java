/*
 * A page of VideoListDataResponse items with next and previous page tokens. Each token stays null
 * unless it is filled.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

import java.util.List;

public class VideoListResponse {

    private String nextPageToken;
    private String prevPageToken;
    private List<VideoListDataResponse> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public String getPrevPageToken() {
        return prevPageToken;
    }

    public List<VideoListDataResponse> getItems() {
        return items;
    }
}
