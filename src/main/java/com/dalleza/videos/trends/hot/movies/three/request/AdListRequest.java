/*
 * Carries one package name as a request value, set and read through a getter and setter.
 */
package com.dalleza.videos.trends.hot.movies.three.request;

public class AdListRequest {

    private String package_name;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
