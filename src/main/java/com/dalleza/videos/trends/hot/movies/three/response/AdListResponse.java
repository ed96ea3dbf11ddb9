/*
 * Response holding a status, a list of ads, a url and a list of more-apps groups.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

import java.util.List;

public class AdListResponse {

    /**
     * status is a string here, whereas CategoryListResponse and Video_pojo hold status as an int.
     */
    private String status;
    private List<AdListDataResponse> data;
    private String url;
    private List<AdListMoreAppsResponse> more_apps;

    public String getStatus() {
        return status;
    }

    public List<AdListDataResponse> getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public List<AdListMoreAppsResponse> getMore_apps() {
        return more_apps;
    }
}
