package stubserver;

import static stubserver.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The YouTube Data API v3 part: GET .../youtube/v3/search and .../youtube/v3/videos over the
 * catalogue in videos.json. Page tokens are "p" + the offset of the page's first item.
 */
class YouTube {

    /** One catalogue entry of videos.json. */
    static class Video {
        String id;
        int categoryId;
        String title;
        String description;
        String channelId;
        String channelTitle;
        String publishedAt;
        long viewCount;
        double rating;
        List<String> regions;
    }

    private static final List<String> SEARCH_PARTS = Arrays.asList("id", "snippet");
    private static final List<String> VIDEO_PARTS = Arrays.asList("id", "snippet", "statistics");
    private static final List<String> ORDERS = Arrays.asList("relevance", "date", "viewCount", "rating", "title");

    private final List<Video> videos;
    private final String base;

    YouTube(File dataDir, String base) {
        this.videos = StubServer.read(dataDir, "videos.json", new TypeToken<List<Video>>() { }.getType());
        this.base = base;
    }

    /** search: q, type, order, maxResults, pageToken, relatedToVideoId, videoCategoryId, regionCode. */
    JsonObject search(Map<String, String> p) {
        List<String> parts = check(p, SEARCH_PARTS);
        String order = p.containsKey("order") ? p.get("order") : "relevance";
        if (!ORDERS.contains(order)) {
            throw error("invalidValue", "Invalid value '" + order + "' for parameter 'order'.");
        }
        Video related = p.containsKey("relatedToVideoId") ? find(p.get("relatedToVideoId")) : null;
        List<String> terms = words(related != null ? related.title : p.get("q"));
        List<Video> found = new ArrayList<>();
        String type = p.get("type");
        // Only videos are ever returned. The real API also returns channels and playlists when
        // type is absent or names them; here such a request gives videos only, or an empty list.
        if (type == null || type.isEmpty() || type.contains("video")) {
            for (Video v : videos) {
                // Matching is a simple word-prefix test: every query word must start a word of the
                // title or description. The real API uses full-text search instead. A related
                // video here is any other video of the same category.
                boolean hit = p.containsKey("relatedToVideoId")
                        ? related != null && v != related && v.categoryId == related.categoryId
                        : matches(v, terms);
                if (hit && inFilters(v, p)) {
                    found.add(v);
                }
            }
        }
        found.sort(order(order, terms));
        return page(found, p, "youtube#searchListResponse", parts, true);
    }

    /** videos: id=ID[,ID...] or chart=mostPopular with regionCode, videoCategoryId, maxResults, pageToken. */
    JsonObject videos(Map<String, String> p) {
        List<String> parts = check(p, VIDEO_PARTS);
        List<Video> found = new ArrayList<>();
        if (p.containsKey("id")) {
            for (String id : p.get("id").split(",")) {
                Video v = find(id.trim());
                if (v != null) {
                    found.add(v);
                }
            }
            JsonArray items = new JsonArray();
            for (Video v : found) {
                items.add(item(v, parts, false));
            }
            return obj("kind", "youtube#videoListResponse",
                    "pageInfo", obj("totalResults", found.size(), "resultsPerPage", found.size()), "items", items);
        }
        if (!p.containsKey("chart")) {
            throw error("missingRequiredParameter", "No filter selected. Expected one of: chart, id, myRating");
        }
        if (!p.get("chart").equals("mostPopular")) {
            throw error("invalidValue", "Invalid value '" + p.get("chart") + "' for parameter 'chart'.");
        }
        for (Video v : videos) {
            if (inFilters(v, p)) {
                found.add(v);
            }
        }
        // The list is sorted by total view count alone. The real mostPopular chart ranks by
        // popularity in the region, not simply by views.
        found.sort(order("viewCount", null));
        return page(found, p, "youtube#videoListResponse", parts, false);
    }

    /** The key and part checks of the real API; returns the requested parts. */
    private List<String> check(Map<String, String> p, List<String> known) {
        // Any non-empty key passes this check, whereas the real API also rejects a key it does not
        // know.
        if (p.get("key") == null || p.get("key").isEmpty()) {
            throw StubServer.httpError(HttpURLConnection.HTTP_BAD_REQUEST, "The request is missing a valid API key.", "global", "keyMissing");
        }
        if (p.get("part") == null || p.get("part").isEmpty()) {
            throw error("required", "Required parameter: part");
        }
        List<String> parts = new ArrayList<>();
        for (String part : p.get("part").split(",")) {
            if (!known.contains(part.trim())) {
                throw error("unknownPart", part);
            }
            parts.add(part.trim());
        }
        return parts;
    }

    private boolean inFilters(Video v, Map<String, String> p) {
        String region = p.get("regionCode");
        String category = p.get("videoCategoryId");
        if (region != null && !region.isEmpty() && !v.regions.contains(region.toUpperCase(Locale.ROOT))) {
            return false;
        }
        if (category != null && !category.isEmpty()) {
            try {
                return v.categoryId == Integer.parseInt(category);
            } catch (NumberFormatException e) {
                throw error("invalidValue", "Invalid value '" + category + "' for parameter 'videoCategoryId'.");
            }
        }
        return true;
    }

    /** One page of the list: pageToken picks the offset, maxResults (0-50, default 5) the size. */
    private JsonObject page(List<Video> list, Map<String, String> p, String kind, List<String> parts, boolean search) {
        int max = StubServer.intParam(p, "maxResults", 5);
        if (max < 0 || max > 50) {
            throw error("invalidValue", "Invalid value '" + p.get("maxResults") + "' for parameter 'maxResults'.");
        }
        int from = 0;
        String token = p.get("pageToken");
        if (token != null && !token.isEmpty()) {
            try {
                // The token is read as a plain offset, so a client could build one itself. The
                // real API's page tokens are opaque strings.
                from = token.startsWith("p") ? Integer.parseInt(token.substring(1)) : -1;
            } catch (NumberFormatException e) {
                from = -1;
            }
            if (from < 0 || from > list.size()) {
                throw error("invalidPageToken", "The request specifies an invalid page token.");
            }
        }
        int to = Math.min(list.size(), from + max);
        JsonArray items = new JsonArray();
        for (Video v : list.subList(from, to)) {
            items.add(item(v, parts, search));
        }
        return obj("kind", kind,
                "nextPageToken", max > 0 && to < list.size() ? "p" + to : null,
                "prevPageToken", from > 0 ? "p" + Math.max(0, from - Math.max(max, 1)) : null,
                "regionCode", p.get("regionCode"),
                "pageInfo", obj("totalResults", list.size(), "resultsPerPage", max),
                "items", items);
    }

    /** A search result (id.videoId) or a video resource (string id), with the requested parts. */
    private JsonObject item(Video v, List<String> parts, boolean search) {
        // The medium thumbnail here is 160 x 90, while the real API's medium thumbnail is 320 x
        // 180. The default (120 x 90) and high (480 x 360) sizes match.
        JsonObject snippet = !parts.contains("snippet") ? null : obj(
                "publishedAt", v.publishedAt,
                "channelId", v.channelId,
                "title", v.title,
                "description", v.description,
                "thumbnails", obj(
                        "default", thumb(v.id, 120, 90),
                        "medium", thumb(v.id, 160, 90),
                        "high", thumb(v.id, 480, 360)),
                "channelTitle", v.channelTitle,
                "categoryId", search ? null : String.valueOf(v.categoryId),
                "liveBroadcastContent", "none");
        if (search) {
            return obj("kind", "youtube#searchResult", "id", obj("kind", "youtube#video", "videoId", v.id), "snippet", snippet);
        }
        // This statistics part carries a rating, which the real video resource does not have. The
        // real one gives counts such as likeCount and commentCount instead.
        JsonObject stats = !parts.contains("statistics") ? null
                : obj("viewCount", String.valueOf(v.viewCount), "rating", v.rating);
        return obj("kind", "youtube#video", "id", v.id, "snippet", snippet, "statistics", stats);
    }

    private JsonObject thumb(String id, int w, int h) {
        String size = w == 160 && h == 90 ? "" : "?w=" + w + "&h=" + h;
        return obj("url", base + "/img/" + id + ".png" + size, "width", w, "height", h);
    }

    private Video find(String id) {
        for (Video v : videos) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    /** Sort order; relevance = score for the terms, then views. */
    private static Comparator<Video> order(String order, List<String> terms) {
        Comparator<Video> views = Comparator.comparingLong((Video v) -> v.viewCount).reversed();
        switch (order) {
            case "date":
                return Comparator.comparing((Video v) -> v.publishedAt).reversed();
            case "viewCount":
                return views;
            case "rating":
                return Comparator.comparingDouble((Video v) -> v.rating).reversed().thenComparing(views);
            case "title":
                return Comparator.comparing((Video v) -> v.title.toLowerCase(Locale.ROOT));
            default:
                return Comparator.comparingInt((Video v) -> -score(v, terms)).thenComparing(views);
        }
    }

    /** Points for the terms: 2 per term that starts a word of the title, 1 per term that starts one of the description. */
    private static int score(Video v, List<String> terms) {
        int score = 0;
        for (String t : terms) {
            score += points(v, t);
        }
        return score;
    }

    /** q matches when every term starts a word of the title or the description. */
    private static boolean matches(Video v, List<String> terms) {
        for (String t : terms) {
            if (points(v, t) == 0) {
                return false;
            }
        }
        return true;
    }

    private static int points(Video v, String term) {
        return (startsWord(words(v.title), term) ? 2 : 0) + (startsWord(words(v.description), term) ? 1 : 0);
    }

    private static boolean startsWord(List<String> words, String term) {
        for (String w : words) {
            if (w.startsWith(term)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> words(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            for (String w : s.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                if (!w.isEmpty()) {
                    out.add(w);
                }
            }
        }
        return out;
    }

    private static StubServer.HttpError error(String reason, String message) {
        return StubServer.httpError(HttpURLConnection.HTTP_BAD_REQUEST, message, "youtube.parameter", reason);
    }
}
