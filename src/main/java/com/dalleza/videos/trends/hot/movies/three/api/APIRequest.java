/*
 * Wraps Retrofit and OkHttp so screens can fetch ads, app lists, categories and YouTube videos and
 * send user details through one listener interface. The constructor's cat string picks a single
 * base URL. It builds one logging OkHttp client and one lenient Gson converter, then creates the
 * APIInterface proxy that every get_ and set_ method uses. Each method builds a Call, enqueues it
 * and reports the parsed body or the failure message to a ResponseCallback. Several video methods
 * read their query values from static fields of share instead of the request argument, so those
 * fields must be set before calling.
 */
package com.dalleza.videos.trends.hot.movies.three.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalleza.videos.trends.hot.movies.three.model.ViewAll_Model;
import com.dalleza.videos.trends.hot.movies.three.request.AdListRequest;
import com.dalleza.videos.trends.hot.movies.three.request.CategoryListRequest;
import com.dalleza.videos.trends.hot.movies.three.request.MoreAppListRequest;
import com.dalleza.videos.trends.hot.movies.three.request.UserInfoRequest;
import com.dalleza.videos.trends.hot.movies.three.request.VideoListRequest;
import com.dalleza.videos.trends.hot.movies.three.request.YouTubeVideoRequest;
import com.dalleza.videos.trends.hot.movies.three.response.AdListResponse;
import com.dalleza.videos.trends.hot.movies.three.response.CategoryListResponse;
import com.dalleza.videos.trends.hot.movies.three.response.MoreAppListResponse;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListResponse;
import com.dalleza.videos.trends.hot.movies.three.response.Video_Request;
import com.dalleza.videos.trends.hot.movies.three.response.Video_pojo;
import com.dalleza.videos.trends.hot.movies.three.response.Youtube_pojo;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIRequest {

    /**
     * BASE_URL and YOUTUBE_MAIN_URL hold the same YouTube Data API root, so instances built with
     * topchart and with VideoAPI send to the same place. Every base here ends with a slash, which
     * Retrofit needs so that the relative paths in APIInterface are appended rather than replacing
     * the last segment.
     */
    public static String BASE_URL = "https://www.googleapis.com/youtube/v3/";

    /**
     * Base URLs for the app back ends, one per cat name handled in the constructor. In this class,
     * baseURL is read only by the fallback in getClient.
     */
    public static String catURL = "http://admin.studio-host.example/art_work/api/YoutubeApplications/";
    public static String baseURL = "http://backend-host.example/api/";
    public static String adsURL = "http://apps-portal.example/artwork_apps/api/AdvertiseNewApplications/23/";
    public static String YOUTUBE_MAIN_URL = "https://www.googleapis.com/youtube/v3/";
    public static String MoreAppURL = "http://apps-portal.example/artwork_apps/api/moreApp/";
    public static String UserInfoURL = "https://appreview.studio-host.example/";
    public static String CAT_URL = "http://apps-portal.example/artwork_apps/api/youtubePlayerAllData/";
    public static String VIEW_ALL = "http://apps-portal.example/artwork_apps/api/getcategoryAllData/";
    public static String STAGE_1 = "http://apps-portal.example/artwork_apps/api/youtubeListData/";

    /**
     * Built in the constructor; apiInterface is the proxy every request method calls, created from
     * this retrofit.
     */
    private Retrofit retrofit;
    private APIInterface apiInterface;

    /**
     * cat is compared with equals, so it must be non-null and match one of the nine names exactly,
     * including case. Any other value leaves retrofit null, and retrofit.create then throws
     * NullPointerException out of the constructor.
     */
    public APIRequest(String cat) {
        // Every line OkHttp logs passes through stripQuery before reaching the default logger, so
        // request and response start lines are written without their query strings.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(stripQuery(message));
            }
        });
        // BODY level logs the start lines, headers and full bodies of every request and response
        // made through this client.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        httpClient.addInterceptor(logging);
        // Reads time out after 30 seconds and connects after 10. Either timeout reaches the
        // listener through onFailure as the exception's message.
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.connectTimeout(10, TimeUnit.SECONDS);

        // lenient parsing of server responses
        final Gson gson = new GsonBuilder().setLenient().create();
        // The same client and lenient Gson are shared by whichever branch runs below, so logging,
        // timeouts and lenient parsing apply to every base URL.
        OkHttpClient client = httpClient.build();

        // The branches differ only in base URL, and the first match wins.
        if (cat.equals("topchart")) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        } else if (cat.equals("video_cat")) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(CAT_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        } else if (cat.equals("view_all")) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(VIEW_ALL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        } else if (cat.equals("stage_1")) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(STAGE_1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        } else if (cat.equals("VideoAPI")) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(YOUTUBE_MAIN_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        } else if (cat.equals("CategoryAPI")) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(catURL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        } else if (cat.equals("AdAPI")) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(adsURL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        } else if (cat.equals("MoreAppAPI")) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(MoreAppURL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        } else if (cat.equals("UserAPI")) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(UserInfoURL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        }


        // The proxy is tied to the base URL chosen above. For example, calling get_AdList on an
        // instance built with UserAPI sends the request to UserInfoURL followed by the package
        // name.
        apiInterface = retrofit.create(APIInterface.class);
    }

    private static String stripQuery(String message) {
        if (message != null && (message.startsWith("-->") || message.startsWith("<--"))) {
            // The pattern matches a question mark plus every following non-space character, and
            // replaceAll removes every such run on the line, not only the first.
            return message.replaceAll("\\?\\S*", "");
        }
        return message;
    }

    /**
     * Returns the Retrofit the constructor built for its cat. The fallback branch uses baseURL
     * with a plain Gson converter and Retrofit's default client, so it has none of the logging,
     * timeouts or lenient parsing set up in the constructor.
     */
    public Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    // to get ad list from the ad server
    public void get_AdList(final AdListRequest request, final ResponseCallback callback) {

        // The outer try covers only building and enqueueing the call, for example when request is
        // null. Such an exception is printed, and neither listener method runs, so the caller gets
        // no answer at all.
        try {
            Log.e("TAG", "set call back");
            final Call<AdListResponse> requestCall = apiInterface.getAddList(request.getPackage_name()); // pass package name as param here
            // enqueue runs the request on OkHttp's threads, and Retrofit on Android delivers
            // onResponse and onFailure on the main thread.
            requestCall.enqueue(new Callback<AdListResponse>() {
                @Override
                public void onResponse(Call<AdListResponse> call, Response<AdListResponse> response) {
                    // onResponse also runs for HTTP errors such as 404, when body() is null, so
                    // the listener can receive null through the Object overload. The inner try
                    // keeps an exception thrown by the listener from propagating out of this
                    // callback.
                    try {
                        callback.ResponseSuccessCallBack(response.body());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("TAG", "sucess ad");
                }

                @Override
                public void onFailure(Call<AdListResponse> call, Throwable t) {
                    callback.ResponseFailCallBack(t.getMessage());
                    Log.e("TAG", "fail ad : " + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // to get more app list from the app server
    public void get_MoreAppList(final MoreAppListRequest request, final ResponseCallback callback) {
        try {
            // Same flow as get_AdList but without a try around the listener. The api number is the
            // whole relative path, so an instance built with MoreAppAPI requests MoreAppURL
            // followed by that number.
            final Call<MoreAppListResponse> requestCall = apiInterface.getMoreAppList(request.getApi_no()); // pass api number as param here
            requestCall.enqueue(new Callback<MoreAppListResponse>() {
                @Override
                public void onResponse(Call<MoreAppListResponse> call, Response<MoreAppListResponse> response) {
                    callback.ResponseSuccessCallBack(response.body());
                }

                @Override
                public void onFailure(Call<MoreAppListResponse> call, Throwable t) {
                    callback.ResponseFailCallBack(t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // to get category list from the category server
    public void get_CategoryList(final CategoryListRequest request, final ResponseCallback callback) {

        try {
            final Call<CategoryListResponse> requestCall = apiInterface.getCatList(request.getId()); // pass category id as param here
            // Logged in full because this path-only request carries no query string.
            Log.e("TAG", "URL-->" + requestCall.request().url());
            requestCall.enqueue(new Callback<CategoryListResponse>() {
                @Override
                public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                    callback.ResponseSuccessCallBack(response.body());
                    Log.e("TAG", "Cat Success..." + response);
                }

                @Override
                public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                    callback.ResponseFailCallBack(t.getMessage());
                    Log.e("TAG", "Cat fail..." + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // to get video list from Youtube server
    public void get_VideoList(final VideoListRequest request, final ResponseCallback callback) {
        try {
            // The request argument is read only for this log line, so a null request fails here
            // and is caught below. Every query value comes from share.
            Log.e("TAG", "url :" + request.getTitle());

            // q is share.TITLE_OF_CATEGORY, the title parameter is the fixed text video,
            // maxResults is 50 and order is share.CATEGORY_FILTER. The "" + prefix turns a null
            // field into the text null. CATEGORY_FILTER has no prefix here, so when it is null
            // Retrofit leaves order out of the URL.
            final Call<VideoListResponse> requestCall = apiInterface.getVideoList(""+share.TITLE_OF_CATEGORY, "video", ""+share.API_KEY, "50", share.CATEGORY_FILTER);
            // Prints the Call object's text rather than its URL.
            Log.e("TAG", "requestCall :" + requestCall);
            requestCall.enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                    Log.e("TAG", "Vid Success..." + response.code());
                    callback.ResponseSuccessCallBack(response.body());
                }

                @Override
                public void onFailure(Call<VideoListResponse> call, Throwable t) {
                    callback.ResponseFailCallBack(t.getMessage());
                    Log.e("TAG", "Vid fail..." + t.getMessage());
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // send user info to the app review server
    public void set_UserInfo(UserInfoRequest userInfoRequest, final ResponseCallback callback) {
        try {

            // Each field is turned into text with "" +, so a null getter result is sent as the
            // text null rather than omitted. On an instance built with UserAPI, the eleven values
            // go out as query parameters after UserInfoURL and webservice?op=insert_appdata.
            final Call<ResponseBody> requestCall = apiInterface.setUserInfo("" + userInfoRequest.getUser_name(), "" + userInfoRequest.getEmail(), "" + userInfoRequest.getAndroid_sdk_int(), "" + userInfoRequest.getBirth_date(), "" + userInfoRequest.getLocalizenodel(), "" + userInfoRequest.getBrand(), "" + userInfoRequest.getProduct(), "" + userInfoRequest.getManufacturer(), "" + userInfoRequest.getSystem_version(), "" + userInfoRequest.getApp_name(), "" + userInfoRequest.getCat_id());
            Log.e("TAG", "requestCall :" + requestCall);
            requestCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only a 2xx status counts as success. string() reads the whole body, can
                        // be called once and may throw IOException, which is reported to the fail
                        // method. Its String result picks the String overload of
                        // ResponseSuccessCallBack. Other statuses send the HTTP reason phrase,
                        // such as Not Found, to the fail method.
                        if (response.isSuccessful()) {
                            callback.ResponseSuccessCallBack(response.body().string());
                        } else {
                            callback.ResponseFailCallBack(response.message());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.ResponseFailCallBack(e.getMessage());
                    }
                    // Runs for every HTTP response whatever its status, after the listener has
                    // been called.
                    Log.e("TAG", "Vid Success..." + response.code());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    callback.ResponseFailCallBack(t.getMessage());
                    Log.e("TAG", "Vid fail..." + t.getMessage());
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Repeats get_VideoList's search and adds share.PAGE_TOCKEN as pageToken, so YouTube returns
     * the page that token names. The request argument is not read. Every value here has the "" +
     * prefix, so a null filter or token is sent as the text null instead of being left out.
     */
    public void get_VideoPrevList(final VideoListRequest request, final ResponseCallback callback) {
        try {
            final Call<VideoListResponse> requestCall = apiInterface.getVideoPrevList(""+share.TITLE_OF_CATEGORY, "video", ""+share.API_KEY, "50",""+share.CATEGORY_FILTER,""+ share.PAGE_TOCKEN);
            Log.e("TAG", "requestCall :" + requestCall);
            requestCall.enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                    callback.ResponseSuccessCallBack(response.body());
                    Log.e("TAG", "Vid Success..." + response.code());
                }

                @Override
                public void onFailure(Call<VideoListResponse> call, Throwable t) {
                    callback.ResponseFailCallBack(t.getMessage());
                    Log.e("TAG", "Vid fail..." + t.getMessage());
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Recommended videos from Youtube server

    public void get_RecVideoList(final VideoListRequest request, final ResponseCallback callback) {
        try {
            // Searches for videos related to share.VIDEO_ID, with type fixed to video and no
            // maxResults sent. The request argument is not read.
            final Call<VideoListResponse> requestCall = apiInterface.getRecVideoList(""+ share.VIDEO_ID, "video", ""+share.API_KEY);
            // The logged URL is rebuilt without the key parameter; the Call itself still sends it.
            Log.e("TAG", "requestCall Recommended :" + requestCall.request().url().newBuilder().removeAllQueryParameters("key").build());
            requestCall.enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                    callback.ResponseSuccessCallBack(response.body());
                    Log.e("TAG", "Vid Success..." + response.code());
                }

                @Override
                public void onFailure(Call<VideoListResponse> call, Throwable t) {
                    callback.ResponseFailCallBack(t.getMessage());
                    Log.e("TAG", "Vid fail..." + t.getMessage());
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // to get top chart video list from Youtube server
    public void get_TopChart_Videos(final YouTubeVideoRequest request, final ResponseCallback callback) {
        try {
            // All six query values come from the request object, and the id is sent as
            // videoCategoryId. Nothing is prefixed here, so Retrofit leaves any null value out of
            // the URL.
            final Call<Youtube_pojo> requestCall = apiInterface.getTopChartVideos(request.getPageToken(), request.getRegionCode(), request.getMaxResults(), request.getKey(), request.getId(), request.getType()); // pass category id as param here
            Log.e("TAG", "URL TopChart-->" + requestCall.request().url().newBuilder().removeAllQueryParameters("key").build());
            requestCall.enqueue(new Callback<Youtube_pojo>() {
                @Override
                public void onResponse(Call<Youtube_pojo> call, Response<Youtube_pojo> response) {
                    // The listener receives a Youtube_pojo as an Object, or null on an HTTP error,
                    // and has to cast it.
                    callback.ResponseSuccessCallBack(response.body());
                }

                @Override
                public void onFailure(Call<Youtube_pojo> call, Throwable t) {
                    callback.ResponseFailCallBack(t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends exactly the request of get_TopChart_Videos, so the listener must cast the result to
     * VideoListResponse instead of Youtube_pojo.
     */
    public void get_AllTopChart_Videos(final YouTubeVideoRequest request, final ResponseCallback callback) {
        try {
            final Call<VideoListResponse> requestCall = apiInterface.getAllTopChartVideos(request.getPageToken(), request.getRegionCode(), request.getMaxResults(), request.getKey(), request.getId(), request.getType()); // pass category id as param here
            Log.e("TAG", "URL TopChart-->" + requestCall.request().url().newBuilder().removeAllQueryParameters("key").build());
            requestCall.enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                    callback.ResponseSuccessCallBack(response.body());
                }

                @Override
                public void onFailure(Call<VideoListResponse> call, Throwable t) {
                    callback.ResponseFailCallBack(t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request's int id is the whole relative path. On an instance built with video_cat, id 7
     * requests CAT_URL followed by 7.
     */
    public void get_VideosCategory(final Video_Request request, final ResponseCallback callback) {
        try {
            final Call<Video_pojo> requestCall = apiInterface.getVideosCategory(request.getId()); // pass category id as param here
            Log.e("TAG", "URL-->" + requestCall.request().url());
            requestCall.enqueue(new Callback<Video_pojo>() {
                @Override
                public void onResponse(Call<Video_pojo> call, Response<Video_pojo> response) {
                    callback.ResponseSuccessCallBack(response.body());
                }

                @Override
                public void onFailure(Call<Video_pojo> call, Throwable t) {
                    callback.ResponseFailCallBack(t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same path as get_VideosCategory but parsed as ViewAll_Model. On an instance built with
     * view_all, id 7 is sent to VIEW_ALL followed by 7.
     */
    public void get_ViewAll_videos(final Video_Request request, final ResponseCallback callback) {
        try {
            final Call<ViewAll_Model> requestCall = apiInterface.getAllVideosCategory(request.getId()); // pass category id as param here
            // Logs the Request object's text, which includes its URL.
            Log.e("TAG", "viewall-->url--->" + requestCall.request());
            requestCall.enqueue(new Callback<ViewAll_Model>() {
                @Override
                public void onResponse(Call<ViewAll_Model> call, Response<ViewAll_Model> response) {
                    callback.ResponseSuccessCallBack(response.body());
                }

                @Override
                public void onFailure(Call<ViewAll_Model> call, Throwable t) {
                    callback.ResponseFailCallBack(t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
