/*
 * Builds a home screen with an auto-advancing carousel of top-chart thumbnails above a vertical
 * list of video categories. onViewCreated calls initFunc, which binds the views and wraps the two
 * field lists in their adapters. It schedules a Timer whose task posts a page-advance Runnable to
 * a main-thread Handler, then either reuses data already held in the lists or requests it. A
 * successful category response also starts the top-chart request when no thumbnails are held yet.
 * Each request's callback refills its shared list in place and switches the views between loading,
 * content and error states. shareApp copies the installed APK into the external cache and offers
 * it through a share chooser.
 */
package com.dalleza.videos.trends.hot.movies.three.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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

import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.TopChartActivity;
import com.dalleza.videos.trends.hot.movies.three.adapter.TopChartViewPagerAdapter;
import com.dalleza.videos.trends.hot.movies.three.adapter.VideoCategory_adapter;
import com.dalleza.videos.trends.hot.movies.three.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.three.api.ResponseCallback;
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
 * The two data lists are fields of the fragment instance, not of its view, so they keep their
 * contents across onDestroyView and onViewCreated while the instance lives; initFunc relies on
 * this to skip network calls.
 */
public class HomeFragment extends Fragment implements TabLayout.OnTabSelectedListener {
    FrameLayout fmlout_top_chart;
    public static PackageManager packageManager = null;
    public static ArrayList<PackageInfo> packageList_installedapps = new ArrayList<PackageInfo>();
    public static ArrayList<PackageInfo> packageList_systemapps = new ArrayList<PackageInfo>();
    public int currentServiceId = -1;
    /**
     * Set in onAttach; onAttach casts the host context, so a host that is not an AppCompatActivity
     * throws ClassCastException there.
     */
    protected AppCompatActivity activity;

    // OPTIONS
    private static final String FALLBACK_CHANNEL_URL = "https://www.youtube.com/channel/UC-9-kyTW8ZkZNDHQJ6FgpwQ";
    private static final String FALLBACK_CHANNEL_NAME = "Music";
    private static final String FALLBACK_KIOSK_ID = "Trending";
    private static final int FALLBACK_SERVICE_ID = 0;
    private static final int KIOSK_MENU_OFFSET = 2000;
    ProgressBar loading_progress_bar_topchart, loading_progress_bar_cat_main;
    protected View txt_no_all_video;
    protected Button errorButtonRetry;
    LinearLayout lot_click;
    /**
     * Passed by reference to TopChartViewPagerAdapter, so it is cleared and refilled in place
     * rather than replaced; its size also serves as the flag that thumbnails are already loaded.
     */
    ArrayList<String> topchart_img_list = new ArrayList<String>();
    /**
     * Shared by reference with VideoCategory_adapter in the same way; an empty list makes initFunc
     * request categories again.
     */
    ArrayList<category> category_video = new ArrayList<category>();
    Youtube_pojo data;
    ViewPager pager;
    TabLayout tabLayout;
    TextView tv_no_result;
    RecyclerView recycler_main_cat;
    VideoCategory_adapter vadapter;
    SecretTextView tv_topchart;
    /**
     * Index of the page the next carousel tick moves to; it wraps to 0 once it reaches the list
     * size.
     */
    int currentPage = 0;
    Timer timer;
    /**
     * Timer delays in milliseconds: first tick after 500, then one every 3000.
     */
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    private TopChartViewPagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment contribute to the host's options menu.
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
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Runs after onCreateView, so every findViewById in initFunc searches the freshly inflated
        // layout.
        initFunc(rootView);
    }

    /**
     * Shares the app itself by copying its installed APK to a readable location and attaching that
     * copy to an ACTION_SEND chooser.
     */
    private void shareApp() {
        ApplicationInfo app = getContext().getApplicationInfo();
        // sourceDir is the path of the installed APK that gets copied.
        String filePath = app.sourceDir;

        Intent intent = new Intent(Intent.ACTION_SEND);

        // A wildcard MIME type lets the chooser offer any app that accepts a file stream.
        intent.setType("*/*");

        // Append file and send Intent
        File originalApk = new File(filePath);

        try {
            //Make new directory in new location
            File tempFile = new File(getContext().getExternalCacheDir() + "/ExtractedApk");
            //If directory doesn't exists create new
            if (!tempFile.isDirectory()) {
                // If the cache directory cannot be created the method returns quietly and no
                // chooser appears.
                if (!tempFile.mkdirs()) {
                    return;
                }
            }
            //Get application's name and convert to lowercase
            tempFile =
                    new File(tempFile.getPath() + "/" + getString(app.labelRes).replace(" ", "").toLowerCase() + ".apk");
            //If file doesn't exists create new
            if (!tempFile.exists()) {
                // An existing copy is kept and then overwritten, because FileOutputStream
                // truncates the file before writing.
                if (!tempFile.createNewFile()) {
                    return;
                }
            }
            //Copy file to new location
            InputStream in = new FileInputStream(originalApk);
            OutputStream out = new FileOutputStream(tempFile);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes actually read into the 1024-byte buffer.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            System.out.println("File copied.");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
            startActivity(Intent.createChooser(intent, "Share app via"));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests five top-chart videos and shows a loader meanwhile; the response arrives in
     * callBackImageList. Offline, the whole top-chart frame is hidden instead.
     */
    private void Call_TopChart_Image_API() {
        hideTopChartViews();
        if (NetworkManager.isInternetConnected(getContext())) {
            fmlout_top_chart.setVisibility(View.VISIBLE);
            YouTubeVideoRequest request = new YouTubeVideoRequest();
            request.setPageToken("");
            request.setRegionCode("IN");
            request.setMaxResults("5");
            // Only the assignment depends on the condition: an empty key is replaced by
            // share.Temp_key and stored back for later requests, and setKey runs in both cases.
            if (share.API_KEY.equals(""))
                share.API_KEY = share.Temp_key;
                request.setKey(share.API_KEY);
            request.setId("10");
            request.setType("video");
            APIRequest apiRequest = new APIRequest("topchart");
            apiRequest.get_TopChart_Videos(request, callBackImageList);
        } else {
            fmlout_top_chart.setVisibility(View.GONE);
        }
    }

    /**
     * Loading state for the carousel: the frame stays visible but only its progress bar shows.
     */
    private void hideTopChartViews() {
        pager.setVisibility(View.GONE);
        tv_topchart.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        lot_click.setVisibility(View.GONE);
        fmlout_top_chart.setVisibility(View.VISIBLE);
        loading_progress_bar_topchart.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses hideTopChartViews: hides the progress bar and shows title, pager, tab dots and the
     * clickable row.
     */
    private void showTopChartViews() {
        fmlout_top_chart.setVisibility(View.VISIBLE);
        loading_progress_bar_topchart.setVisibility(View.GONE);
        fmlout_top_chart.setVisibility(View.VISIBLE);
        tv_topchart.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        lot_click.setVisibility(View.VISIBLE);
    }

    /**
     * Fills topchart_img_list from the top-chart response; the String and failure overloads do
     * nothing, so the loading state then stays as it was.
     */
    ResponseCallback callBackImageList = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(String response) {
        }

        @Override
        public void ResponseSuccessCallBack(Object object) {
            // Results of any other type are ignored and the carousel remains in its loading state.
            if (object instanceof Youtube_pojo) {
                try {
                    // The carousel is shown before the items are examined, so a response with no
                    // items shows whatever pages the list already held.
                    showTopChartViews();
                    data = (Youtube_pojo) object;
                    Log.e("TAG", "TopChart Video Data-->" + data.toString());
                    if (data != null) {
                        Log.e("T?AG", "Data not null");
                        Log.e("TAG", "size-->" + data.getItems().size());
                        // With zero items the list is left untouched and the adapter is not
                        // notified.
                        if (data.getItems().size() > 0) {
                            topchart_img_list.clear();
                            for (int i = 0; i < data.getItems().size(); i++) {
                                // The "" prefix turns a null URL into the text "null" rather than
                                // a null entry. A missing snippet, thumbnails or medium object
                                // throws, and the catch below shows the entries added so far.
                                String video_thumbnail = "" + data.getItems().get(i).getSnippet().getThumbnails().getMedium().getUrl();
                                topchart_img_list.add(video_thumbnail);
                            }
                            Log.e("TAG", "topchart_img_list size=>" + topchart_img_list.size());


                            // Tells the pager the page count changed; because setupWithViewPager
                            // was called with autoRefresh true, the tab dots follow.
                            mAdapter.notifyDataSetChanged();
                        }



                    } else {
                        Log.e("T?AG", "Data null");
                    }
                } catch (Exception e) {
                    // Reached when an item lacks a thumbnail path; notifying here shows the pages
                    // added before the failure.
                    mAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void ResponseFailCallBack(Object failObject) {

        }
    };
    /**
     * Fills category_video from the category response and picks the list, empty-result or error
     * view.
     */
    ResponseCallback callBackRequestCategories = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(Object object) {

            if (object instanceof Video_pojo) {
                try {
                    Video_pojo data = (Video_pojo) object;
                    // Cleared before the status check, so a failed status leaves the list empty
                    // and the next initFunc requests categories again.
                    category_video.clear();

                    // Only status 1 is accepted, and only the categories of the first data element
                    // are used; an empty data list throws and ends in hideViews.
                    if (data != null && data.getStatus() == 1) {
                        category_video.addAll(data.getData().get(0).getCategory());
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

                            // A successful response with no categories shows the no-result text
                            // instead of the error view.
                            tv_no_result.setVisibility(View.VISIBLE);
                        }
                    } else {
                        hideViews();
                    }

                    // The top chart is fetched after categories only if it is still empty, whether
                    // the category result succeeded or not; initFunc also requests it when empty,
                    // so both paths can send a request.
                    if (topchart_img_list.size() <= 0) {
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
            // A failed request shows the error view, whose retry button calls
            // get_request_category_video_api.
            hideViews();

        }
    };


    /**
     * Error state for the category area; it also hides the top-chart progress bar but leaves the
     * top-chart frame visible.
     */
    private void hideViews() {
        recycler_main_cat.setVisibility(View.GONE);
        tv_no_result.setVisibility(View.GONE);
        loading_progress_bar_cat_main.setVisibility(View.GONE);
        loading_progress_bar_topchart.setVisibility(View.GONE);
        txt_no_all_video.setVisibility(View.VISIBLE);

    }


    /**
     * Requests the categories after switching the list area to its loading state; offline, it goes
     * straight to the error view with the carousel frame hidden.
     */
    private void get_request_category_video_api() {
        if (NetworkManager.isInternetConnected(getContext())) {
            recycler_main_cat.setVisibility(View.GONE);
            txt_no_all_video.setVisibility(View.GONE);
            tv_no_result.setVisibility(View.GONE);
            loading_progress_bar_cat_main.setVisibility(View.VISIBLE);
            fmlout_top_chart.setVisibility(View.VISIBLE);
            Video_Request request = new Video_Request();
            request.setId(8);
            APIRequest apiRequest = new APIRequest("video_cat");
            apiRequest.get_VideosCategory(request, callBackRequestCategories);
        } else {
            recycler_main_cat.setVisibility(View.GONE);
            tv_no_result.setVisibility(View.GONE);
            loading_progress_bar_cat_main.setVisibility(View.GONE);
            loading_progress_bar_topchart.setVisibility(View.GONE);
            fmlout_top_chart.setVisibility(View.GONE);
            txt_no_all_video.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Binds the views, connects adapters and listeners and starts the carousel timer, then either
     * shows data held from an earlier view or requests it.
     */
    private void initFunc(View rootView) {
        loading_progress_bar_cat_main = (ProgressBar) rootView.findViewById(R.id.loading_progress_bar_cat_main);
        loading_progress_bar_topchart = (ProgressBar) rootView.findViewById(R.id.loading_progress_bar_topchart);
        fmlout_top_chart = rootView.findViewById(R.id.fmlout_top_chart);
        recycler_main_cat = (RecyclerView) rootView.findViewById(R.id.recycler_main_cat);
        LinearLayoutManager loutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler_main_cat.setLayoutManager(loutmanager);
        // Turning nested scrolling off stops the list from dispatching its scroll gestures as
        // nested scrolls to a parent.
        recycler_main_cat.setNestedScrollingEnabled(false);
        lot_click = (LinearLayout) rootView.findViewById(R.id.lot_click);
        txt_no_all_video = (View) rootView.findViewById(R.id.txt_no_all_video);
        errorButtonRetry = (Button) rootView.findViewById(R.id.error_button_retry);
        vadapter = new VideoCategory_adapter(category_video, getActivity(), getFragmentManager(), getContext());
        recycler_main_cat.setAdapter(vadapter);
        Log.e("TAG", "HARDWARE ASSLE-->" + recycler_main_cat.isHardwareAccelerated());
        tv_no_result = (TextView) rootView.findViewById(R.id.tv_no_result);
        pager = (ViewPager) rootView.findViewById(R.id.photos_viewpager);
        mAdapter = new TopChartViewPagerAdapter(getContext(), topchart_img_list);
        pager.setAdapter(mAdapter);
        // Created on the main thread, so the Handler posts Update to the main looper even though
        // the Timer fires on its own background thread.
        final android.os.Handler handler = new android.os.Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With five thumbnails pages 0 to 4 are shown in turn; after page 4 currentPage is
                // 5, which resets it to 0. An empty list resets it to 0 on every tick.
                if (currentPage >= topchart_img_list.size()) {
                    currentPage = 0;
                }

                tv_topchart.toggle();
                // Post-increment moves to the current index and then points currentPage at the
                // next page, with a smooth scroll.
                pager.setCurrentItem(currentPage++, true);
            }
        };
        ((MainActivity) getActivity()).img_delete.setVisibility(View.GONE);
        ((MainActivity) getActivity()).img_more_app.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).iv_search.setVisibility(View.VISIBLE);
        // Cancels a timer from an earlier view so two timers never advance the same pager.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Update only queues on the main thread, which is busy running initFunc, so it
                // cannot run before tv_topchart is assigned below.
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        // With autoRefresh true the tabs are rebuilt whenever the adapter changes, so they act as
        // one dot per carousel page.
        tabLayout.setupWithViewPager(pager, true);
        tv_topchart = (SecretTextView) rootView.findViewById(R.id.tv_topchart);
        tv_topchart.setDuration(1000);
        lot_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TopChartActivity.class);
                activity.startActivity(intent);
                // The transition override follows startActivity so the slide animation applies to
                // that launch.
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        });

        errorButtonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_request_category_video_api();
            }
        });

        // Categories held from an earlier view are shown at once without a network call.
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
        // Thumbnails held from an earlier view are redisplayed; otherwise the top chart is
        // requested.
        if (topchart_img_list.size() > 0) {
            hideTopChartViews();
            synchronized (mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
            showTopChartViews();
        } else {
            Call_TopChart_Image_API();
        }


        // Shows the app name as title without an up arrow, since this screen sits at the top of
        // navigation.
        final ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null)
        {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setTitle(getActivity().getText(R.string.app_name));
        }
    }


    /**
     * The tab listener callbacks have empty bodies, so selecting a tab does nothing beyond what
     * setupWithViewPager already does.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
