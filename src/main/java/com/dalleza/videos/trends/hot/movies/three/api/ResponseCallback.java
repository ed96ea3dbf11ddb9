/*
 * Receives APIRequest results; only set_UserInfo's body text reaches the String overload.
 */
package com.dalleza.videos.trends.hot.movies.three.api;

public interface ResponseCallback {
    void ResponseSuccessCallBack(Object response);
    void ResponseFailCallBack(Object failMsg);
    void ResponseSuccessCallBack(String response);
}
