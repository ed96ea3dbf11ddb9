/*
 * Declares the HTTP GET endpoints that Retrofit turns into Call objects for the YouTube Data API
 * and for several app back ends. No method fixes a host. Each path or query is resolved against
 * the base URL of whichever Retrofit instance APIRequest built, so a method reaches its intended
 * server only through an APIRequest created with the matching cat name. Every method returns an
 * unexecuted Call that the caller must enqueue or execute. The Gson converter of that Retrofit
 * parses each response into the declared type.
 */
package com.dalleza.videos.trends.hot.movies.three.api;

import com.dalleza.videos.trends.hot.movies.three.model.ViewAll_Model;
import com.dalleza.videos.trends.hot.movies.three.response.AdListResponse;
import com.dalleza.videos.trends.hot.movies.three.response.CategoryListResponse;
import com.dalleza.videos.trends.hot.movies.three.response.MoreAppListResponse;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListResponse;
import com.dalleza.videos.trends.hot.movies.three.response.Video_pojo;
import com.dalleza.videos.trends.hot.movies.three.response.Youtube_pojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIInterface {

    // get ad list from the ad server
    @GET("{package_name}")
    Call<AdListResponse> getAddList(@Path("package_name") String package_name);

    // get more app list from the app server
    @GET("{api_no}")
    Call<MoreAppListResponse> getMoreAppList(@Path("api_no") String api_no);

    // send user info to the app review server
    @GET("webservice?op=insert_appdata")
    Call<ResponseBody> setUserInfo(
            @Query("user_name") String user_name,
            @Query("email") String email,
            @Query("android_sdk_int") String android_sdk_int,
            @Query("birth_date") String birth_date,
            @Query("localizenodel") String localizenodel,
            @Query("brand") String brand,
            @Query("product") String product,
            @Query("manufacturer") String manufacturer,
            @Query("system_version") String system_version,
            @Query("app_name") String app_name,
            @Query("cat_id") String cat_id
    );

    // get Category list from the category server
    @GET("{id}")
    Call<CategoryListResponse> getCatList(@Path("id") String id);

    // get video list from Youtube API
    @GET("search?part=snippet")
    Call<VideoListResponse> getVideoList(@Query("q") String q,
                                         @Query("title") String title,
                                         @Query("key") String key,
                                         @Query("maxResults") String maxResults,
                                         @Query("order") String order
    );

    // get video list from Youtube API
    @GET("search?part=snippet")
    Call<VideoListResponse> getVideoPrevList(@Query("q") String q,
                                             @Query("title") String title,
                                             @Query("key") String key,
                                             @Query("maxResults") String maxResults,
                                             @Query("order") String order,
                                             @Query("pageToken") String pageToken
    );

    // get videos of a category from the category server
    @GET("{vid_id}")
    Call<Video_pojo> getVideosCategory(@Path("vid_id") int vid_id);

    // get all videos of a category from the category server
    @GET("{vid_id}")
    Call<ViewAll_Model> getAllVideosCategory(@Path("vid_id") int vid_id);

    //Get Recommended video List From Youtube api...
    @GET("search?part=snippet")
    Call<VideoListResponse> getRecVideoList(@Query("relatedToVideoId") String relatedToVideoId,
                                            @Query("type") String type,
                                            @Query("key") String key
    );

    //Get Top Chart video List From Youtube api...
    @GET("videos?part=snippet&chart=mostPopular")
    Call<Youtube_pojo> getTopChartVideos(@Query("pageToken") String pageToken,
                                         @Query("regionCode") String regionCode,
                                         @Query("maxResults") String maxResults,
                                         @Query("key") String key,
                                         @Query("videoCategoryId") String videoCategoryId,
                                         @Query("type") String type
    );

    //Get Top Chart video List From Youtube api...
    @GET("videos?part=snippet&chart=mostPopular")
    Call<VideoListResponse> getAllTopChartVideos(@Query("pageToken") String pageToken,
                                                 @Query("regionCode") String regionCode,
                                                 @Query("maxResults") String maxResults,
                                                 @Query("key") String key,
                                                 @Query("videoCategoryId") String videoCategoryId,
                                                 @Query("type") String type
    );
}
