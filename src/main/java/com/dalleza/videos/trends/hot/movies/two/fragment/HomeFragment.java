/*
 * Drives the home screen: a vertical list of video categories loaded from the app's API and, above
 * it, an auto-advancing carousel of chart thumbnails (five are requested). onAttach keeps the host
 * activity, onCreateView inflates the layout, and onViewCreated hands the root to initFunc.
 * initFunc binds the views, creates both adapters and starts a Timer that posts a carousel step to
 * the main thread every three seconds. Both data lists are fields and outlive a destroyed view, so
 * initFunc rebinds them when they are filled and requests them otherwise. The category response
 * fills its list and then asks for thumbnails if that list is still empty; shareApp copies the
 * installed APK into the external cache and offers it through a send chooser.
 */
package com.dalleza.videos.trends.hot.movies.two.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.two.activity.TopChartActivity;
import com.dalleza.videos.trends.hot.movies.three.adapter.TopChartViewPagerAdapter;
import com.dalleza.videos.trends.hot.movies.two.adapter.VideoCategory_adapter;
import com.dalleza.videos.trends.hot.movies.two.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.two.api.ResponseCallback;
import com.dalleza.videos.trends.hot.movies.three.request.YouTubeVideoRequest;
import com.dalleza.videos.trends.hot.movies.three.response.Video_Request;
import com.dalleza.videos.trends.hot.movies.three.response.Video_pojo;
import com.dalleza.videos.trends.hot.movies.three.response.Youtube_pojo;
import com.dalleza.videos.trends.hot.movies.three.response.category;
import com.dalleza.videos.trends.hot.movies.three.share.NetworkManager;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.dalleza.videos.trends.hot.movies.three.widget.SecretTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The three tab callbacks below have empty bodies; the tab strip follows the pager through
 * setupWithViewPager in initFunc instead.
 */
public class HomeFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    private static final int FALLBACK_SERVICE_ID = 0;
    private static final String FALLBACK_CHANNEL_URL = "https://www.youtube.com/channel/UC-9-kyTW8ZkZNDHQJ6FgpwQ";
    private static final String FALLBACK_CHANNEL_NAME = "Music";
    private static final String FALLBACK_KIOSK_ID = "Trending";

    public static PackageManager packageManager = null;

    public static ArrayList<PackageInfo> packageList_installedapps = new ArrayList<>();
    public static ArrayList<PackageInfo> packageList_systemapps = new ArrayList<>();


    /**
     * Set in onAttach by casting the context, so a host that is not an AppCompatActivity fails
     * there with a ClassCastException.
     */
    protected AppCompatActivity activity;
    FrameLayout fmlout_top_chart;
    ProgressBar loading_progress_bar_cat_main;
    ProgressBar loading_progress_bar_topchart;
    RecyclerView recycler_main_cat;
    TextView tv_no_result;
    ViewPager pager;
    Youtube_pojo data;
    VideoCategory_adapter vadapter;
    TabLayout tabLayout;
    SecretTextView tv_topchart;
    LinearLayout lot_click;
    Timer timer;
    protected View txt_no_all_video;
    private TopChartViewPagerAdapter mAdapter;
    public int currentServiceId = -1;


    /**
     * Thumbnail URLs shown by the carousel; the list is passed to the pager adapter's constructor,
     * and callBackImageList rebuilds it and then notifies that adapter.
     */
    ArrayList<String> topchart_img_list = new ArrayList<>();
    /**
     * Category rows for the recycler; as a field it survives onDestroyView while the fragment
     * instance lives, which lets initFunc rebind it without a new request.
     */
    ArrayList<category> category_video = new ArrayList<>();

    /**
     * Index of the next carousel page; the Update runnable wraps it to 0 once it reaches the list
     * size.
     */
    int currentPage = 0;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.

    private static final int KIOSK_MENU_OFFSET = 2000;
    protected Button errorButtonRetry;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host to include this fragment when building the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The carousel drives this view only; the next onViewCreated starts a new timer.
        timer.cancel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for starting activities and for the support action bar in initFunc.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // View binding happens here rather than in onCreateView, because the inflated root is
        // already available.
        initFunc(rootView);
    }

    /**
     * To copy the installed APK to the cache directory and share it
     **/
    private void shareApp() {
        ApplicationInfo app = getContext().getApplicationInfo();
        // sourceDir is the path of the installed base APK, which is the file copied below.
        String filePath = app.sourceDir;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        File originalApk = new File(filePath);
        try {
            File tempFile = new File(getContext().getExternalCacheDir() + "/ExtractedApk");
            // Goes on only when the folder already exists or was just created; otherwise nothing
            // is copied and no chooser appears.
            if (tempFile.isDirectory() || tempFile.mkdirs()) {
                // The file name comes from the app label with spaces removed and lowercased, so a
                // label of "My Videos" gives "myvideos.apk".
                File tempFile1 = new File(tempFile.getPath() + "/"
                        + getString(app.labelRes).replace(" ", "").toLowerCase() + ".apk");
                // An existing copy is reused as the target; FileOutputStream truncates it before
                // writing.
                if (tempFile1.exists() || tempFile1.createNewFile()) {
                    InputStream in = new FileInputStream(originalApk);
                    OutputStream out = new FileOutputStream(tempFile1);
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks until read returns -1 at the end of the APK.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                    System.out.println("File copied.");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile1));
                    startActivity(Intent.createChooser(intent, "Share app via"));
                }
            }
        } catch (IOException e) {
            // A failed copy is only printed, so the user sees no chooser and no message.
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }


    private void initFunc(View rootView) {
        loading_progress_bar_cat_main = rootView.findViewById(R.id.loading_progress_bar_cat_main);
        loading_progress_bar_topchart = rootView.findViewById(R.id.loading_progress_bar_topchart);
        fmlout_top_chart = rootView.findViewById(R.id.fmlout_top_chart);
        recycler_main_cat = rootView.findViewById(R.id.recycler_main_cat);

        LinearLayoutManager loutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler_main_cat.setLayoutManager(loutmanager);
        // Turning off nested scrolling stops the list from dispatching nested scroll events to a
        // parent.
        recycler_main_cat.setNestedScrollingEnabled(false);

        lot_click = rootView.findViewById(R.id.lot_click);

        txt_no_all_video = rootView.findViewById(R.id.txt_no_all_video);
        errorButtonRetry = rootView.findViewById(R.id.error_button_retry);

        // A new adapter is made for each view, but over the same category field list, so cached
        // rows show at once.
        vadapter = new VideoCategory_adapter(category_video, getActivity(), getFragmentManager(), getContext());
        recycler_main_cat.setAdapter(vadapter);
        Log.e("TAG", "HARDWARE ASSLE-->" + recycler_main_cat.isHardwareAccelerated());

        tv_no_result = rootView.findViewById(R.id.tv_no_result);

        pager = rootView.findViewById(R.id.photos_viewpager);
        mAdapter = new TopChartViewPagerAdapter(getContext(), topchart_img_list);
        pager.setAdapter(mAdapter);

        // Created on the main thread, so it runs on the main Looper; the Timer fires on its own
        // background thread and must post here, because views may only be touched on the main
        // thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With five thumbnails the ticks show pages 0, 1, 2, 3, 4; then currentPage is 5,
                // is reset to 0, and the cycle repeats.
                if (currentPage >= topchart_img_list.size()) {
                    currentPage = 0;
                }
                // tv_topchart is only assigned further down in initFunc, but the first tick comes
                // after DELAY_MS and is posted to the main thread, so it runs after initFunc
                // returns.
                tv_topchart.toggle();
                pager.setCurrentItem(currentPage++, true);

            }
        };
        ((MainActivity) getActivity()).img_delete.setVisibility(View.GONE);
        ((MainActivity) getActivity()).img_more_app.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).iv_search.setVisibility(View.VISIBLE);


        // Cancelling any earlier timer keeps a repeated initFunc on the same fragment from leaving
        // two timers advancing the pager.
        if (timer != null)
            timer.cancel();

        timer = new Timer(); // Create Timer
        // schedule(task, delay, period) uses fixed-delay execution: the first step after 500 ms,
        // then one every 3000 ms.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);

            }
        }, DELAY_MS, PERIOD_MS);

        tabLayout = rootView.findViewById(R.id.tab_layout);
        // With autoRefresh set to true, the tab indicator rebuilds its dots whenever the pager
        // adapter reports a data change.
        tabLayout.setupWithViewPager(pager, true);
        tv_topchart = rootView.findViewById(R.id.tv_topchart);
        tv_topchart.setDuration(1000);

        lot_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), TopChartActivity.class);
                // overridePendingTransition must follow startActivity directly to replace the
                // default transition with the slide animations.
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);


            }
        });

        /**To retry load youtube category videos**/
        errorButtonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the whole request again, including the connectivity check and the
                // loading state.
                get_request_category_video_api();
            }
        });


        // Categories cached from an earlier view are shown without any network call.
        if (category_video.size() > 0) {

            synchronized (vadapter) {

                vadapter.notifyDataSetChanged();
                recycler_main_cat.setAdapter(vadapter);

                txt_no_all_video.setVisibility(View.GONE);
                tv_no_result.setVisibility(View.GONE);
                loading_progress_bar_cat_main.setVisibility(View.GONE);
                loading_progress_bar_topchart.setVisibility(View.GONE);
                recycler_main_cat.setVisibility(View.VISIBLE);
            }

        } else {
            get_request_category_video_api();
        }

        Log.e("TAG", "topchart_img_list--->" + topchart_img_list.size());
        // Cached thumbnails skip the request; hiding and then showing around the notify leaves the
        // carousel visible with its spinner off.
        if (topchart_img_list.size() > 0) {

            hideTopChartViews();
            synchronized (mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
            showTopChartViews();
        } else {
            // When both lists start empty, a thumbnail request goes out here, and the category
            // callback asks again if the list is still empty when it returns.
            Call_TopChart_Image_API();
        }


        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // The home screen shows no up arrow, only the app name as its title.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getActivity().getText(R.string.app_name));
        }
    }

    /**
     * To Call TopChart API to get TopChart IMage
     **/
    private void Call_TopChart_Image_API() {

        // The frame and its spinner are shown first; the offline branch then hides the whole
        // frame.
        hideTopChartViews();

        if (NetworkManager.isInternetConnected(getContext())) {

            fmlout_top_chart.setVisibility(View.VISIBLE);
            YouTubeVideoRequest request = new YouTubeVideoRequest();
            // An empty page token asks for the first page, with at most five results, which caps
            // the carousel at five pages.
            request.setPageToken("");
            request.setRegionCode("IN");
            request.setMaxResults("5");
            // The fallback key is written back to the static field, so later requests that read
            // share.API_KEY use it too.
            if (share.API_KEY.equals("")) {
                share.API_KEY = share.Temp_key;
            }
            request.setKey(share.API_KEY);
            request.setId("10");
            request.setType("video");
            APIRequest apiRequest = new APIRequest("topchart");
            // The response arrives in callBackImageList.
            apiRequest.get_TopChart_Videos(request, callBackImageList);
        } else {
            fmlout_top_chart.setVisibility(View.GONE);
        }

    }

    /**
     * To hide all views of TopChart Image
     **/
    private void hideTopChartViews() {
        // Leaves the frame visible with only the loading spinner inside it.
        pager.setVisibility(View.GONE);
        tv_topchart.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        lot_click.setVisibility(View.GONE);
        fmlout_top_chart.setVisibility(View.VISIBLE);
        loading_progress_bar_topchart.setVisibility(View.VISIBLE);
    }

    /**
     * To show all views of TopChart Image
     **/
    private void showTopChartViews() {
        // Turns the spinner off and shows the carousel, its title, the tab dots and the click area
        // that opens TopChartActivity.
        fmlout_top_chart.setVisibility(View.VISIBLE);
        loading_progress_bar_topchart.setVisibility(View.GONE);
        fmlout_top_chart.setVisibility(View.VISIBLE);
        tv_topchart.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        lot_click.setVisibility(View.VISIBLE);
    }

    /**
     * To hide all views
     **/
    private void hideViews() {
        // Error state: both spinners and the list are hidden and txt_no_all_video is shown.
        recycler_main_cat.setVisibility(View.GONE);
        tv_no_result.setVisibility(View.GONE);
        loading_progress_bar_cat_main.setVisibility(View.GONE);
        loading_progress_bar_topchart.setVisibility(View.GONE);
        txt_no_all_video.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Callback to get youtube TopChart Images
     **/
    ResponseCallback callBackImageList = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(Object object) {
            if (object instanceof Youtube_pojo) {
                try {
                    showTopChartViews();
                    data = (Youtube_pojo) object;
                    Log.e("TAG", "TopChart Video Data-->" + data.toString());
                    if (data != null) {
                        Log.e("T?AG", "Data not null");
                        Log.e("TAG", "size-->" + data.getItems().size());
                        // A response with no items leaves the previous thumbnails in place.
                        if (data.getItems().size() > 0) {

                            // Clearing first makes a repeated response replace the list instead of
                            // adding to it.
                            topchart_img_list.clear();
                            for (int i = 0; i < data.getItems().size(); i++) {
                                // Every item must have snippet, thumbnails and a medium entry. A
                                // missing link throws, and the catch below shows the partly
                                // rebuilt list.
                                String video_thumbnail = "" + data.getItems().get(i).getSnippet().getThumbnails().getMedium().getUrl();

                                // The "" + prefix turns a null URL into the four-letter string
                                // "null" rather than adding null.
                                topchart_img_list.add(video_thumbnail);
                            }
                            Log.e("TAG", "topchart_img_list size=>" + topchart_img_list.size());
                            mAdapter.notifyDataSetChanged();

                        }
                    } else {
                        Log.e("T?AG", "Data null");
                    }
                } catch (Exception e) {
                    mAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }


            }
        }

        @Override
        public void ResponseSuccessCallBack(String object) {

        }

        @Override
        public void ResponseFailCallBack(Object object) {

        }
    };
    /**
     * Handles the category response: status 1 selects the success path, and the rows come from the
     * first element of getData(); an empty data list throws and is caught, which shows the error
     * view.
     */
    ResponseCallback callBackRequestCategories = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(Object object) {
            if (object instanceof Video_pojo) {
                try {
                    Video_pojo category_video_list = (Video_pojo) object;

                    // Cleared before the status check, so a failed response also empties the cache
                    // and the next initFunc requests it again.
                    category_video.clear();
                    if (category_video_list != null && category_video_list.getStatus() == 1) {

                        category_video.addAll(category_video_list.getData().get(0).getCategory());

                        // A successful but empty result shows tv_no_result rather than the error
                        // view, so the two cases stay apart.
                        if (category_video.size() > 0) {
                            loading_progress_bar_cat_main.setVisibility(View.GONE);
                            tv_no_result.setVisibility(View.GONE);
                            txt_no_all_video.setVisibility(View.GONE);
                            recycler_main_cat.setVisibility(View.VISIBLE);
                            vadapter.notifyDataSetChanged();

                        } else {
                            loading_progress_bar_cat_main.setVisibility(View.GONE);
                            txt_no_all_video.setVisibility(View.GONE);
                            recycler_main_cat.setVisibility(View.GONE);
                            tv_no_result.setVisibility(View.VISIBLE);
                        }
                    } else {
                        hideViews();
                    }

                    // The thumbnail request is chained after the categories and runs after the
                    // error branch too, but only while no thumbnails are held.
                    if (!(topchart_img_list.size() > 0)) {
                        Call_TopChart_Image_API();
                    }


                } catch (Exception e) {
                    hideViews();
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void ResponseSuccessCallBack(String object) {

        }

        @Override
        public void ResponseFailCallBack(Object object) {
            // A failure reported by the request shows the error view; thumbnails are not requested
            // from this path.
            hideViews();
        }
    };

    /**
     * To get Category List of videos from API
     **/
    private void get_request_category_video_api() {

        // Online: the list and messages are hidden while the spinner shows, until
        // callBackRequestCategories updates them.
        if (NetworkManager.isInternetConnected(getContext())) {
            recycler_main_cat.setVisibility(View.GONE);
            txt_no_all_video.setVisibility(View.GONE);
            tv_no_result.setVisibility(View.GONE);
            loading_progress_bar_cat_main.setVisibility(View.VISIBLE);
            fmlout_top_chart.setVisibility(View.VISIBLE);

            Video_Request vrequest = new Video_Request();
            vrequest.setId(6);
            APIRequest apiRequest = new APIRequest("video_cat");
            apiRequest.get_VideosCategory(vrequest, callBackRequestCategories);
        } else {
            // Offline: the whole top chart frame is hidden too, and txt_no_all_video is shown so
            // the retry button can call this method again.
            recycler_main_cat.setVisibility(View.GONE);
            tv_no_result.setVisibility(View.GONE);
            loading_progress_bar_cat_main.setVisibility(View.GONE);
            loading_progress_bar_topchart.setVisibility(View.GONE);
            fmlout_top_chart.setVisibility(View.GONE);
            txt_no_all_video.setVisibility(View.VISIBLE);
        }

    }

}
