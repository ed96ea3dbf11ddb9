/*
 * Response model for one list entry: a string id and its VideoListSnippetResponse snippet,
 * read-only.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

public class items {

    private String id;
    private VideoListSnippetResponse snippet;

    public String getId() {
        return id;
    }

    public VideoListSnippetResponse getSnippet() {
        return snippet;
    }
}
