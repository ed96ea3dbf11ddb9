/*
 * One result made of an id part and a snippet part. Both are null until set, so check them before
 * reaching the video id or the title.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

public class VideoListDataResponse {

    private VideoListIdResponse id;
    private VideoListSnippetResponse snippet;

    public VideoListIdResponse getId() {
        return id;
    }

    public void setId(VideoListIdResponse id) {
        this.id = id;
    }

    public VideoListSnippetResponse getSnippet() {
        return snippet;
    }

    public void setSnippet(VideoListSnippetResponse snippet) {
        this.snippet = snippet;
    }
}
