/*
 * One stage entry with an int id and a stage number, plus a name, a keyword and an image URL
 * string. ViewAll_Model holds a list of these.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

public class cat {

    private int id;
    private int stage;
    private String stage_name;
    private String keyword;
    private String stage_image_url;

    public int getId() {
        return id;
    }

    public int getStage() {
        return stage;
    }

    public String getStage_name() {
        return stage_name;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getStage_image_url() {
        return stage_image_url;
    }
}
