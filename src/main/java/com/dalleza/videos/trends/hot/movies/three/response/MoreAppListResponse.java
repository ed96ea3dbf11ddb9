/*
 * A success flag with a list of MoreAppListDataResponse entries. success is false and data is null
 * until they are filled.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

import java.util.List;

public class MoreAppListResponse {

    private boolean success;
    private List<MoreAppListDataResponse> data;

    public boolean isSuccess() {
        return success;
    }

    public List<MoreAppListDataResponse> getData() {
        return data;
    }
}
