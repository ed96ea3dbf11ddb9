/*
 * Holds only the video id string inside the id part of a VideoListDataResponse.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

public class VideoListIdResponse {

    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
