/*
 * Request value with one field, api_no, kept as text rather than a number.
 */
package com.dalleza.videos.trends.hot.movies.three.request;

public class MoreAppListRequest {

    private String api_no;

    public String getApi_no() {
        return api_no;
    }

    public void setApi_no(String api_no) {
        this.api_no = api_no;
    }
}
