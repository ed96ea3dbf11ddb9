/*
 * One ad with a name, a small thumbnail, an app link and a full-screen image. FullScreenAdActivity
 * decodes full_thumb_image as Base64 and opens app_link with a view intent.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

public class AdListDataResponse {

    private String name;
    private String thumb_image;
    private String app_link;
    private String full_thumb_image;

    public String getName() {
        return name;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public String getApp_link() {
        return app_link;
    }

    public String getFull_thumb_image() {
        return full_thumb_image;
    }

    /**
     * full_thumb_image is the only field with a setter, so it is the only one code can replace
     * after the object exists.
     */
    public void setFull_thumb_image(String full_thumb_image) {
        this.full_thumb_image = full_thumb_image;
    }
}
