/*
 * Request value holding a single string id, with a getter and setter.
 */
package com.dalleza.videos.trends.hot.movies.three.request;

public class CategoryListRequest {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
