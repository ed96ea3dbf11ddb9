/*
 * Wraps a single public CategoryListDataResponse that other code can assign directly.
 */
package com.dalleza.videos.trends.hot.movies.three.model;

import com.dalleza.videos.trends.hot.movies.three.response.CategoryListDataResponse;

public class common {

    public CategoryListDataResponse left_obj;
}
