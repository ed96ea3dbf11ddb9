// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, not
// served here). YouTubePlayerView hands out the only implementation.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setOnFullscreenListener(OnFullscreenListener listener);

    void cueVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    void setFullscreen(boolean fullscreen);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    /**
     * Only DEFAULT here, unlike the real PlayerStyle, which also has MINIMAL and CHROMELESS.
     */
    enum PlayerStyle {
        DEFAULT
    }
}
