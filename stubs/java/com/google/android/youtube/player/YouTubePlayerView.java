// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API,
// not served here). Nothing plays: initialize() answers onInitializationSuccess on the main looper
// with this view's player, which keeps the cued video id (shown as text on a dark background) and
// the fullscreen state; a run reads them back with getCuedVideoId() and isFullscreen().
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView videoText;
    private final Player player = new Player();
    private String cuedVideoId;
    private boolean fullscreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
        videoText = new TextView(context);
        videoText.setTextColor(Color.WHITE);
        videoText.setGravity(Gravity.CENTER);
        addView(videoText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    /** The id last given to cueVideo, or null. */
    public String getCuedVideoId() {
        return cuedVideoId;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    private class Player implements YouTubePlayer {

        private OnFullscreenListener fullscreenListener;

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void cueVideo(String videoId) {
            cuedVideoId = videoId;
            videoText.setText(videoId);
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setFullscreen(boolean value) {
            if (fullscreen != value) {
                fullscreen = value;
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(value);
                }
            }
        }
    }
}
