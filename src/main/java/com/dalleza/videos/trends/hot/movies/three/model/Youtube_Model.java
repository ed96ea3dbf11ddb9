/*
 * One video entry made of a thumbnail, a title, a video id and a link, each set once by the
 * constructor and read through a getter.
 */
package com.dalleza.videos.trends.hot.movies.three.model;

public class Youtube_Model {

    private String iv_thumb;
    private String title;
    private String video_id;
    private String video_link;

    // the fifth argument is passed as "" by every caller and is not kept
    public Youtube_Model(String iv_thumb, String title, String video_id, String video_link, String unused) {
        this.iv_thumb = iv_thumb;
        this.title = title;
        this.video_id = video_id;
        this.video_link = video_link;
    }

    public String getIv_thumb() {
        return iv_thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_link() {
        return video_link;
    }

    /**
     * The constructor takes the id third and the link fourth, and both are plain strings, so
     * swapped arguments would not be caught.
     */
    public String getVideo_id() {
        return video_id;
    }
}
