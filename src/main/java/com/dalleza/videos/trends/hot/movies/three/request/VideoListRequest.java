package com.dalleza.videos.trends.hot.movies.three.request;

/**
 * Request carrying one title string for the video list.
 */
public class VideoListRequest {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
