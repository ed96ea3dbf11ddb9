/*
 * One category item with title, name and image strings, all read-only from outside the class.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

public class CategoryListDataResponse {

    private String title;
    private String name;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
