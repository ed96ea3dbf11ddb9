/*
 * Declares the Retrofit endpoints that APIRequest turns into calls. Every path is relative, so the
 * host comes from whichever base URL the Retrofit instance was built with. Placeholder paths
 * append an id, package name or number to that base. The search and videos paths fix part=snippet,
 * or part=snippet and chart=mostPopular, and add YouTube Data API values as named query
 * parameters.
 */
package com.dalleza.videos.trends.hot.movies.two.api;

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

    /**
     * The package name is the whole relative path, so the request goes to the base URL followed by
     * that name. Retrofit URL-encodes path values, so a slash inside the name does not add a path
     * segment.
     */
    @GET("{package_name}")
    Call<AdListResponse> getAddList(@Path("package_name") String package_name);

    @GET("{id}")
    Call<CategoryListResponse> getCatList(@Path("id") String id);

    @GET("{api_no}")
    Call<MoreAppListResponse> getMoreAppList(@Path("api_no") String api_no);

    /**
     * Each argument becomes a query pair after part=snippet. A null argument drops its pair, while
     * an empty string sends the name with no value.
     */
    @GET("search?part=snippet")
    Call<VideoListResponse> getVideoList(@Query("q") String q, @Query("title") String title, @Query("key") String key, @Query("maxResults") String maxResults, @Query("order") String order);
    @GET("search?part=snippet")
    Call<VideoListResponse> getVideoPrevList(@Query("q") String q, @Query("title") String title, @Query("key") String key, @Query("maxResults") String maxResults, @Query("order") String order, @Query("pageToken") String pageToken);

    @GET("search?part=snippet")
    Call<VideoListResponse> getRecVideoList(@Query("relatedToVideoId") String relatedToVideoId, @Query("type") String type, @Query("key") String key);

    /**
     * Same endpoint and parameters as getAllTopChartVideos; the two differ only in the class the
     * JSON body is parsed into.
     */
    @GET("videos?part=snippet&chart=mostPopular")
    Call<Youtube_pojo> getTopChartVideos(@Query("pageToken") String token, @Query("regionCode") String regionCode, @Query("maxResults") String maxResult, @Query("key") String key, @Query("videoCategoryId") String videoCategoryId, @Query("type") String type);

    @GET("videos?part=snippet&chart=mostPopular")
    Call<VideoListResponse> getAllTopChartVideos(@Query("pageToken") String token, @Query("regionCode") String regionCode, @Query("maxResults") String maxResult, @Query("key") String key, @Query("videoCategoryId") String videoCategoryId, @Query("type") String type);

    @GET("webservice?op=insert_appdata")
    Call<ResponseBody> setUserInfo(@Query("user_name") String user_name, @Query("email") String email, @Query("android_sdk_int") String android_sdk_int, @Query("birth_date") String birth_date, @Query("localizenodel") String localizenodel, @Query("brand") String brand, @Query("product") String product, @Query("manufacturer") String manufacturer, @Query("system_version") String system_version, @Query("app_name") String app_name, @Query("cat_id") String cat_id);

    /**
     * The int id is written into the path as decimal text, so 7 requests the base URL followed by
     * 7.
     */
    @GET("{vid_id}")
    Call<Video_pojo> getVideosCategory(@Path("vid_id") int vid_id);

    @GET("{vid_id}")
    Call<ViewAll_Model> getAllVideosCategory(@Path("vid_id") int vid_id);

}
