/*
 * A single image URL string, used for the medium thumbnail entry.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

public class VideoListImageResponse {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
