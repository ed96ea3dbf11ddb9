/*
 * Holds the paging and filter values for a video query: a page token, a region code, a result
 * count, a key, an id and a type, each with a getter and setter.
 */
package com.dalleza.videos.trends.hot.movies.three.request;

public class YouTubeVideoRequest {

    /**
     * pageToken is a string, the same type as the next and previous tokens in VideoListResponse
     * and Youtube_pojo.
     */
    private String pageToken;
    private String regionCode;
    /**
     * maxResults is kept as a string, so a count must be turned into text before it is set.
     */
    private String maxResults;
    private String key;
    private String id;
    private String type;

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(String maxResults) {
        this.maxResults = maxResults;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
