/*
 * Plays one YouTube video and lists recommended videos beneath it. The video to show is not passed
 * in the Intent but read from static fields in share and Config, so those must be set before the
 * activity starts. onCreate starts the native player, whose result comes back through the
 * OnInitializedListener methods. It also asks APIRequest for recommendations, whose reply fills
 * the RecyclerView through callBackVideoList. Tapping a recommendation rewrites those static
 * fields and starts a fresh instance of this activity, sometimes only after an interstitial ad
 * closes. A favourite checkbox stores or removes the video through DBAdapter, matched by name.
 */
package com.dalleza.videos.trends.hot.movies.two.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
import com.dalleza.videos.trends.hot.movies.three.MainApplication;
import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.two.adapter.Recommended_adapter;
import com.dalleza.videos.trends.hot.movies.two.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.two.api.ResponseCallback;
import com.dalleza.videos.trends.hot.movies.three.model.Youtube_Model;
import com.dalleza.videos.trends.hot.movies.three.request.VideoListRequest;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListDataResponse;
import com.dalleza.videos.trends.hot.movies.three.response.VideoListResponse;
import com.dalleza.videos.trends.hot.movies.three.share.Config;
import com.dalleza.videos.trends.hot.movies.three.share.Url;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.util.ArrayList;
import java.util.List;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener {
    /**
     * Request code for the player's recovery dialog; onActivityResult acts only on this value.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Set true in onResume and false in onPause; the interstitial close handler uses it to pick
     * how it tears down the ad before navigating.
     */
    private boolean isInForeGround;
    private YouTubePlayerView youTubeView;
    private ImageView iv_share_image, img_back;
    private ProgressBar progressBar;
    private TextView tv_video_name;
    private CheckBox cb_fav;
    private DBAdapter dbAdapter;
    private RecyclerView recommended_video;
    /**
     * Holds the current recommendations as VideoListDataResponse items; it is emptied at the start
     * of every successful response, so it never mixes results from two requests.
     */
    private List<Object> list = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private Recommended_adapter recommended_adapter;
    private Youtube_Model youtube_model;
    /**
     * filter is the last segment of share.API, built in onCreate, so "relevance" is the ordering
     * requested.
     */
    private String filter = "relevance", next_page = "", previous_page = "";
    /**
     * Created at most once per instance, in initIframe, and dismissed when the iframe page first
     * becomes visible.
     */
    ProgressDialog progressDialog;
    public WebView webView_iframe;
    TextView tv_qty, tv_full_screen;
    /**
     * Static, so the chosen quality survives when the activity restarts itself for another video;
     * tv_qty flips it and rebuilds the iframe.
     */
    public static boolean is_HD = false;
    private NestedScrollView nv_view;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Receives the recommended-video reply; the Object variant rebuilds the list, while the String
     * and failure variants only tidy up the UI.
     */
    ResponseCallback callBackVideoList = new ResponseCallback() {
        @Override
        public void ResponseSuccessCallBack(Object object) {

            Log.e("object", "RequestCategoryResponse");
            // Clearing happens before the type check, so a reply of any other type still leaves
            // the list empty.
            list.clear();
            try {
                if (object instanceof VideoListResponse) {

                    progressBar.setVisibility(View.GONE);

                    VideoListResponse data = (VideoListResponse) object;

                    // A null reply goes to the else branch, which hides the list instead of
                    // showing stale items.
                    if (data != null && !data.equals("")) {
                        next_page = data.getNextPageToken();
                        previous_page = data.getPrevPageToken();

                        // Page tokens are kept and the items appended; with a reply of 20 items,
                        // list.size() becomes 20.
                        list.addAll(data.getItems());

                        recommended_video.setVisibility(View.VISIBLE);
                        nv_view.setVisibility(View.VISIBLE);

                        // A new adapter is built per reply, so the listener set below is attached
                        // again each time.
                        recommended_adapter = new Recommended_adapter(YoutubePlayerActivity.this, list);
                        recommended_video.setAdapter(recommended_adapter);
                        recommended_adapter.notifyDataSetChanged();

                        // Scrolls back to the top so the new list is seen from its first item.
                        nv_view.scrollTo(0, 0);

                        recommended_adapter.setEventListener(new Recommended_adapter.EventListener() {
                            @Override
                            public void onDeleteMember(int position) {

                            }

                            @Override
                            public void onItemViewClicked(int pos) {

                                Log.e("Yaeye!", "setEventListener");

                                // Guards against a click arriving after the list was emptied; pos
                                // is used as given and must be below list.size().
                                if (list.size() != 0) {
                                    // The cast relies on every item being a VideoListDataResponse,
                                    // which holds while the list is filled only from getItems
                                    // above.
                                    VideoListDataResponse vdData = (VideoListDataResponse) list.get(pos);

/**************************************************** Check Interstitial ads on item click ***********************************/

                                    if (MainApplication.getInstance().requestNewInterstitial()) {

                                        // When an interstitial is available, navigation is
                                        // deferred until the ad is closed; this listener carries
                                        // the tapped item with it.
                                        MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {

                                            @Override
                                            public void onAdClosed() {
                                                super.onAdClosed();

                                                // In the foreground, the ad listener, ad and request
                                                // are cleared and ads reloaded before moving on. In
                                                // the background, it navigates first and reloads ads
                                                // afterwards, without clearing.
                                                if (isInForeGround) {

                                                    MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                                                    MainApplication.getInstance().mInterstitialAd = null;
                                                    MainApplication.getInstance().ins_adRequest = null;
                                                    MainApplication.getInstance().LoadAds();

                                                    // These static fields are what the next instance
                                                    // reads: VIDEO_NAME for the title and favourite
                                                    // lookup, and YOUTUBE_VIDEO_CODE for the player.
                                                    share.PROGRESS = true;
                                                    Config.YOUTUBE_VIDEO_CODE = vdData.getId().getVideoId();
                                                    share.THUMB_URL = vdData.getSnippet().getThumbnails().getMedium().getUrl();
                                                    share.VIDEO_ID = vdData.getId().getVideoId();
                                                    share.VIDEO_NAME = vdData.getSnippet().getTitle();
                                                    share.DESCRIPTION = vdData.getSnippet().getDescription();
                                                    share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=" + vdData.getId().getVideoId();
                                                    // Starting a new copy of this activity and finishing
                                                    // the current one keeps a single player on the back
                                                    // stack per tap.
                                                    Intent i = new Intent(YoutubePlayerActivity.this, YoutubePlayerActivity.class);
                                                    startActivity(i);
                                                    finish();

                                                } else {

                                                    // Same field writes as the foreground branch, so the
                                                    // new instance sees the same video whichever branch
                                                    // ran.
                                                    share.PROGRESS = true;
                                                    Config.YOUTUBE_VIDEO_CODE = vdData.getId().getVideoId();
                                                    share.THUMB_URL = vdData.getSnippet().getThumbnails().getMedium().getUrl();
                                                    share.VIDEO_ID = vdData.getId().getVideoId();
                                                    share.VIDEO_NAME = vdData.getSnippet().getTitle();
                                                    share.DESCRIPTION = vdData.getSnippet().getDescription();
                                                    share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=" + vdData.getId().getVideoId();
                                                    Intent i = new Intent(YoutubePlayerActivity.this, YoutubePlayerActivity.class);
                                                    startActivity(i);
                                                    finish();
                                                    MainApplication.getInstance().LoadAds();

                                                }

                                            }

                                            @Override
                                            public void onAdFailedToLoad(int errorCode) {
                                                super.onAdFailedToLoad(errorCode);
                                            }

                                            @Override
                                            public void onAdLoaded() {
                                                super.onAdLoaded();

                                            }

                                        });

                                    } else {

                                        // With no interstitial, the tapped video opens at once and
                                        // the transition animation is switched off.
                                        share.PROGRESS = true;
                                        Config.YOUTUBE_VIDEO_CODE = vdData.getId().getVideoId();
                                        share.THUMB_URL = vdData.getSnippet().getThumbnails().getMedium().getUrl();
                                        share.VIDEO_ID = vdData.getId().getVideoId();
                                        share.VIDEO_NAME = vdData.getSnippet().getTitle();
                                        share.DESCRIPTION = vdData.getSnippet().getDescription();
                                        share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=" + vdData.getId().getVideoId();
                                        // setFlags replaces any flags on the Intent, leaving
                                        // NO_ANIMATION as the only one.
                                        Intent i = new Intent(getApplicationContext(), YoutubePlayerActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(i);
                                        finish();

                                    }

                                }

                            }
                        });
                    } else {
                        Log.e("TAG", "not null  : ELSE");

                        // Hides the list so the screen shows no recommendations for an empty
                        // reply.
                        Visibility_method();

                    }
                } else {
                    Log.e("TAG", "instanceof : ELSE");
                }

                // Runs after both the matching and the non-matching reply types, so both progress
                // indicators end hidden.
                share.hideProgressDialog();
                progressBar.setVisibility(View.GONE);

            } catch (Exception e) {
                share.hideProgressDialog();

                Log.e("TAG", "Exception .." + e.getMessage());

                // Any exception while reading the reply or wiring the adapter leaves the list
                // hidden.
                Visibility_method();

                progressBar.setVisibility(View.GONE);

            }
        }

        // A String reply only closes the dialog; the list and progressBar stay as they were.
        @Override
        public void ResponseSuccessCallBack(String object) {

            share.hideProgressDialog();

        }

        @Override
        public void ResponseFailCallBack(Object object) {

            Log.e("TAG", "Rsponse Fail...");

            // On failure the list stays hidden and both loading indicators are removed.
            Visibility_method();

            share.hideProgressDialog();
            progressBar.setVisibility(View.GONE);

        }
    };

    /**
     * Views are looked up before any listener or the player is used, and share.API is built before
     * getRecVideosData runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        dbAdapter = new DBAdapter(this);

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        tv_qty = (TextView) findViewById(R.id.tv_qty);

        tv_full_screen = (TextView) findViewById(R.id.tv_full_screen);

        tv_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The WebView gets content only after this tap. With is_HD false, the first tap
                // switches to hd720; if an earlier instance left it true, the first tap gives
                // tiny.
                if (is_HD) {
                    is_HD = false;

                } else {
                    is_HD = true;
                }

                initIframe();

            }
        });

        tv_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        webView_iframe = (WebView) findViewById(R.id.webView_iframe);
        tv_video_name = (TextView) findViewById(R.id.tv_video_name);
        cb_fav = (CheckBox) findViewById(R.id.cb_fav);
        img_back = (ImageView) findViewById(R.id.img_back);
        iv_share_image = (ImageView) findViewById(R.id.iv_share_image);
        iv_share_image.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The outcome arrives later in onInitializationSuccess or onInitializationFailure, because
        // this activity is the listener.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        // Concatenating with "" means a null VIDEO_NAME is shown as the text null instead of
        // throwing.
        tv_video_name.setText("" + share.VIDEO_NAME);

        recommended_video = (RecyclerView) findViewById(R.id.recommended_video);
        recommended_video.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(YoutubePlayerActivity.this, LinearLayoutManager.VERTICAL, false);
        recommended_video.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the surrounding NestedScrollView scrolls the list together
        // with the rest of the page.
        recommended_video.setNestedScrollingEnabled(false);

        nv_view = (NestedScrollView) findViewById(R.id.nv_view);


        cb_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleFav();
            }
        });

        // Needs dbAdapter and cb_fav from above; it can only tick the box, which starts unticked.
        check_like_data();

        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // share.CHECK_BOX is set on leaving, the same as in onBackPressed.
                share.CHECK_BOX = true;
                finish();
            }
        });


        // The list stays invisible until a reply with items makes it visible.
        Visibility_method();

        // The request URL joins the base, category title, a second fixed part, the key, a third
        // fixed part and the ordering, ending in relevance.
        share.API = Url.YOUTUBE_API + share.TITLE_OF_CATEGORY + Url.YOUTUBE_API1 + share.API_KEY + Url.YOUTUBE_API2 + filter;

        getRecVideosData();

    }

    /**
     * Rebuilds the embedded iframe player for Config.YOUTUBE_VIDEO_CODE. The quality comes from
     * is_HD: hd720 when true, tiny when false.
     */
    private void initIframe() {

        String url = null;
        if (is_HD) {

            // The label colour marks the mode: white while hd720 is requested, red for tiny.
            tv_qty.setTextColor(getResources().getColor(R.color.white));

            url = "<iframe class=\"youtube-player\" style=\"border:0; width: 100%; height: 100%; scrolling=\"no\" allowfullscreen padding:0px; margin:0px\" id=\"ytplayer\" title=\"text/html\" " +
                    "src=\"http://www.youtube.com/embed/" + Config.YOUTUBE_VIDEO_CODE + "?vq=hd720&autohide=1&rel=0&showinfo=0&enablejsapi=1&disablekb=1&cc_lang_pref=en&controls=1" + "\" " +
                    "frameborder=\"0\">\n" + "</iframe>";

            Log.e("TAG", "url--->: " + url);

        } else {

            tv_qty.setTextColor(getResources().getColor(R.color.red));

            url = "<iframe class=\"youtube-player\" style=\"border:0; width: 100%; height: 100%; scrolling=\"no\" allowfullscreen padding:0px; margin:0px\" id=\"ytplayer\" title=\"text/html\" " +
                    "src=\"http://www.youtube.com/embed/" + Config.YOUTUBE_VIDEO_CODE + "?vq=tiny&autohide=1&rel=0&showinfo=0&enablejsapi=1&disablekb=1&cc_lang_pref=en&controls=1" + "\" " +
                    "frameborder=\"0\">\n" + "</iframe>";

            Log.e("TAG", "url--->: " + url);

        }

        // JavaScript is switched on because the embed player runs as a script inside the iframe.
        webView_iframe.getSettings().setJavaScriptEnabled(true);
        // The iframe HTML is loaded as inline data with an empty base URL, so nothing but the
        // embed src is fetched from the network.
        webView_iframe.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");

        // Because the field is never reset, only the first rebuild in an instance shows the
        // Loading dialog; later quality toggles reload silently.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        // A new client replaces the previous one on each rebuild, so only one set of callbacks is
        // active.
        webView_iframe.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.e("TAG", "onPageStarted: ");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.e("TAG", "shouldOverrideUrlLoading: ");

                // Every navigation is loaded inside the WebView instead of being handed to
                // another app; returning true keeps the WebView from loading it a second time.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);

                Log.e("TAG", "onPageCommitVisible: ");

                // The dialog closes when the page first becomes visible, not when loading
                // finishes.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.e("TAG", "onPageFinished: ");

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.e("TAG", "onReceivedError: ");
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.e("TAG", "onLoadResource: ");
            }
        });

    }

    /**
     * Shows both the inline progressBar and the shared dialog; callBackVideoList hides them on
     * every reply path except the String reply, which leaves the progressBar shown.
     */
    private void getRecVideosData() {

        progressBar.setVisibility(View.VISIBLE);

        Log.e("TAG", "API-KEY : " + share.API_KEY);

        share.ShowProgressDialog(YoutubePlayerActivity.this, "Loading...");

        VideoListRequest videoListRequest = new VideoListRequest();
        APIRequest apiRequest = new APIRequest("VideoAPI");

        apiRequest.get_RecVideoList(videoListRequest, callBackVideoList);

    }

    /**
     * INVISIBLE keeps the list's space in the layout, unlike GONE.
     */
    private void Visibility_method() {
        recommended_video.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInForeGround = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeGround = false;
    }

    /**
     * Only iv_share_image registers this listener. The text is the watch link, a promo line,
     * share.SHORT_DESCRIPTION and share.SHARE_LINK, separated by blank lines.
     */
    @Override
    public void onClick(View view) {

        if (view == iv_share_image) {

            String share_data = share.VIDEO_LINK_SHARE + "\n\n" + "Its awesome,Check out this app! \n\n" + share.SHORT_DESCRIPTION + "\n\n" + " Watch it for free at " + "\n\n" + share.SHARE_LINK;

            Log.e("TAG", "Share  Ddat-->" + share_data);

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getResources().getString(R.string.app_name));
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, share_data);
            // A chooser is shown so the user picks the receiving app every time.
            startActivity(Intent.createChooser(sharingIntent, "Share Image"));

        }

    }

    /**
     * Recoverable errors show the library's dialog under RECOVERY_DIALOG_REQUEST, which later
     * reaches onActivityResult. Others show a toast built from R.string.error_player and the
     * error's text.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult
            errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A restored player keeps its own state, so setup runs only for a new one. The player is kept
     * in share.youTubePlayer for onBackPressed, and cueVideo loads the video without starting
     * playback.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        if (!wasRestored) {

            share.youTubePlayer = player;

            share.youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean _isFullScreen) {
                    // Keeps share.FULL_SCREEN in step with the player so onBackPressed can leave
                    // full screen first.
                    share.FULL_SCREEN = _isFullScreen;
                }
            });

            share.youTubePlayer.cueVideo(Config.YOUTUBE_VIDEO_CODE);

            share.youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes are ignored, and super is not called here.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    /**
     * The provider is the same YouTubePlayerView that onCreate initializes.
     */
    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    /**
     * Called after the click has toggled the box, so checked means the user just added it. Saving
     * uses share.VIDEO_LINK, while removal matches by share.VIDEO_NAME alone.
     */
    public void handleFav() {

        if (cb_fav.isChecked()) {

            dbAdapter.saveDrawData(share.VIDEO_NAME, share.VIDEO_LINK, share.THUMB_URL, share.VIDEO_ID);

        } else if (!cb_fav.isChecked()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // The dialog cannot be dismissed outside its buttons, so every uncheck ends in Yes or
            // No.
            builder.setMessage("Are you sure you want to unfavorite it?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // After deleting, check_like_data finds no row and leaves the box unticked.
                    dbAdapter.deleteDrawDetails(share.VIDEO_NAME);
                    check_like_data();
                }
            })

                    .setNegativeButton("No", new DialogInterface.OnClickListener() {

                        // On No, check_like_data finds the stored row and ticks the box again,
                        // undoing the uncheck.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Action for 'NO' Button
                            check_like_data();
                        }

                    });

            AlertDialog alert = builder.create();

            alert.show();

        }

    }

    /**
     * Ticks the box when any row matches share.VIDEO_NAME and never unticks it. An exception, such
     * as a null cursor, leaves the box as it is.
     */
    private void check_like_data() {
        try {

            Cursor cursor = dbAdapter.getSingleFavData(share.VIDEO_NAME);

            if (cursor.moveToFirst()) {
                do {
                    cb_fav.setChecked(true);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {

        }
    }

    /**
     * In full screen, the view is initialized again and the cached player asked to leave full
     * screen. The final finish runs after either branch.
     */
    @Override
    public void onBackPressed() {
        share.CHECK_BOX = true;

        if (share.FULL_SCREEN) {
            youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
            share.youTubePlayer.setFullscreen(false);
        } else {
            finish();
        }

        finish();
    }

}
