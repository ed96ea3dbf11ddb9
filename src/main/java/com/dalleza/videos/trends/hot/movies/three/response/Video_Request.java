/*
 * Request value with one int id, which is 0 until set.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

public class Video_Request {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
