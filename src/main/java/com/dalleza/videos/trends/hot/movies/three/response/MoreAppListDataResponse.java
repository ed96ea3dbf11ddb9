/*
 * Describes one listed app by its icon, app id, api, package name, name and short description, all
 * strings with getters only.
 */
package com.dalleza.videos.trends.hot.movies.three.response;

public class MoreAppListDataResponse {

    private String icon;
    private String app_id;
    /**
     * api has the same string type as the api_no in MoreAppListRequest, so one can be passed to
     * the other without conversion.
     */
    private String api;
    private String package_name;
    private String name;
    private String short_description;

    public String getIcon() {
        return icon;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApi() {
        return api;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getName() {
        return name;
    }

    public String getShort_description() {
        return short_description;
    }
}
