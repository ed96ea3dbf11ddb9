package com.dalleza.videos.trends.hot.movies.three.share;

/**
 * Pieces of the YouTube search address. The screens join them as
 * YOUTUBE_API + query + YOUTUBE_API1 + key + YOUTUBE_API2 + order, and for later pages
 * YOUTUBE_API_NEXT_PAGE + query + YOUTUBE_API_NEXT_PAGE1 + key + YOUTUBE_API_NEXT_PAGE1_1 + order
 * + YOUTUBE_API_NEXT_PAGE2 + pageToken.
 */
public class Url {

    /**
     * Each page holds at most 50 videos. The query text is appended after q= exactly as given.
     */
    public static String YOUTUBE_API = "https://www.googleapis.com/youtube/v3/search?part=snippet&type=video&maxResults=50&q=";
    public static String YOUTUBE_API1 = "&key=";
    public static String YOUTUBE_API2 = "&order=";

    /**
     * This has the same start as YOUTUBE_API; the page token is appended last, after the order.
     */
    public static String YOUTUBE_API_NEXT_PAGE = "https://www.googleapis.com/youtube/v3/search?part=snippet&type=video&maxResults=50&q=";
    public static String YOUTUBE_API_NEXT_PAGE1 = "&key=";
    public static String YOUTUBE_API_NEXT_PAGE1_1 = "&order=";
    public static String YOUTUBE_API_NEXT_PAGE2 = "&pageToken=";

    /**
     * The search address ends at q=, and the caller appends the query and the rest.
     */
    public static String YOUTUBE_SEARCH = "https://www.googleapis.com/youtube/v3/search?part=snippet&type=video&maxResults=50&q=";

    // Link of the more-apps entry that was opened last.
    public static String JSON_LINK;
}
