/*
 * Text and image details of one result: title, description, channel id and thumbnails, each with a
 * getter and setter.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

public class VideoListSnippetResponse {

    private String title;
    private String description;
    private String channelId;
    /**
     * An image URL takes three steps to reach, getThumbnails().getMedium().getUrl(), and any step
     * returns null if that part was never filled.
     */
    private VideoListThumbnailResponse thumbnails;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public VideoListThumbnailResponse getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(VideoListThumbnailResponse thumbnails) {
        this.thumbnails = thumbnails;
    }
}
