/*
 * A category name paired with a numeric id, both fixed at construction because the class has no
 * setters.
 */
package com.dalleza.videos.trends.hot.movies.three.model;

public class TopChart_Category_Model {

    private String category_name;
    private int category_id;

    public TopChart_Category_Model(String category_name, int category_id) {
        this.category_name = category_name;
        this.category_id = category_id;
    }

    /**
     * This constructor leaves category_id at the int default of 0.
     */
    public TopChart_Category_Model(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getCategory_id() {
        return category_id;
    }
}
