/*
 * Holds only the medium-size image of a result and keeps no other sizes.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

public class VideoListThumbnailResponse {

    private VideoListImageResponse medium;

    public VideoListImageResponse getMedium() {
        return medium;
    }

    public void setMedium(VideoListImageResponse medium) {
        this.medium = medium;
    }
}
