/*
 * Response model for one category: its name, numeric id and a list of cat entries, read through
 * getters only.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

import java.util.ArrayList;

public class category {

    private String name;
    private ArrayList<cat> cat;
    private int id;

    public String getName() {
        return name;
    }

    public ArrayList<cat> getCat() {
        return cat;
    }

    public int getId() {
        return id;
    }
}
