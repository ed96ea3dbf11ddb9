package com.dalleza.videos.trends.hot.movies.three.share;

/**
 * Holds the id of the video the player screen shows next.
 */
public class Config {

    /**
     * Static so it outlives the screen that sets it; null until some screen sets it.
     */
    public static String YOUTUBE_VIDEO_CODE;
}
