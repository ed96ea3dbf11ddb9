/*
 * Receives each asynchronous APIRequest outcome, with a String overload for bodies read as raw
 * text.
 */
package com.dalleza.videos.trends.hot.movies.two.api;

public interface ResponseCallback {

    void ResponseSuccessCallBack(Object responseObjectCallBack);
    void ResponseFailCallBack(Object failMsg);
    void ResponseSuccessCallBack(String response);
}
