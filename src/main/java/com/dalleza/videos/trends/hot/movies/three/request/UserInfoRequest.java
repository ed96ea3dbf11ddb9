/*
 * Eleven private string fields describing a user and their device, each with a getter only, so
 * code outside the class cannot set them directly and each stays null unless it is filled another
 * way.
 */
package com.dalleza.videos.trends.hot.movies.three.request;

public class UserInfoRequest {

    private String user_name;
    private String email;
    /**
     * android_sdk_int and birth_date are strings, not numbers or dates, so whoever reads them must
     * handle any numeric or date meaning.
     */
    private String android_sdk_int;
    private String birth_date;
    private String localizenodel;
    private String brand;
    private String product;
    private String manufacturer;
    private String system_version;
    private String app_name;
    /**
     * cat_id is a string here, while Video_Request keeps its id as an int.
     */
    private String cat_id;

    public String getUser_name() {
        return user_name;
    }

    public String getEmail() {
        return email;
    }

    public String getAndroid_sdk_int() {
        return android_sdk_int;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public String getLocalizenodel() {
        return localizenodel;
    }

    public String getBrand() {
        return brand;
    }

    public String getProduct() {
        return product;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getSystem_version() {
        return system_version;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getCat_id() {
        return cat_id;
    }
}
