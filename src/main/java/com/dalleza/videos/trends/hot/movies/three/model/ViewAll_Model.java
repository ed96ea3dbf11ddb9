/*
 * Pairs an int status with a list of cat entries, and neither can be set from outside the class.
 */
package com.dalleza.videos.trends.hot.movies.three.model;

import com.dalleza.videos.trends.hot.movies.three.response.cat;

import java.util.List;

public class ViewAll_Model {

    private int status;
    private List<cat> data;

    public int getStatus() {
        return status;
    }

    public List<cat> getData() {
        return data;
    }
}
