/*
 * Robolectric tests of the keyword video list. setUp fills the fields in share with the keyword
 * songs, the heading Romantic Songs and the sort order relevance. Each test then builds a
 * VideoListActivity, from this package or the two package, and waits through Ui.waitFor until its
 * rows match the backend's answers. The static helpers are shared with TopChartTest: search and
 * ask fetch the expected JSON straight from the backend, and title and id read fields of its
 * items.
 */
package com.dalleza.videos.trends.hot.movies.three;

import static com.dalleza.videos.trends.hot.movies.three.Ui.started;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dalleza.videos.trends.hot.movies.three.activity.SearchActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.VideoListActivity;
import com.dalleza.videos.trends.hot.movies.three.share.Config;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.dalleza.videos.trends.hot.movies.two.activity.YoutubePlayerActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The videos for a keyword (VideoListActivity), its pages and its saved sort order. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Before
    public void setUp() throws Exception {
        Backend.pointAppAt(Backend.start());
        share.API_KEY = "stub-key";
        share.TITLE_OF_CATEGORY = "songs";
        share.CATEGORY_NAME = "Romantic Songs";
        share.CATEGORY_FILTER = "relevance";
        // Both video-id fields start null, so the tap test proves that the tap sets each of them.
        share.VIDEO_ID = null;
        Config.YOUTUBE_VIDEO_CODE = null;
    }

    @Test
    public void showsTheKeywordsVideosAndATapPlaysOne() throws Exception {
        VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_video);
        // Page 1 for songs in relevance order; the empty token asks for the first page.
        JsonObject answer = search("songs", "relevance", "");
        assertEquals("Romantic Songs", text(a, R.id.tv_video_category));
        assertTrue(Ui.waitFor(() -> title(answer, 0).equals(rowTitle(rv, 0))));
        assertEquals(50, rv.getAdapter().getItemCount());

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(YoutubePlayerActivity.class.getName(), started(a));
        // A search item keeps its video id inside an id object, which id unwraps before the
        // comparison.
        assertEquals(id(answer, 0), Config.YOUTUBE_VIDEO_CODE);
        assertEquals(id(answer, 0), share.VIDEO_ID);
        a.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), started(a));
    }

    @Test
    public void nextThenPreviousGivesBackPageOne() throws Exception {
        VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_video);
        assertTrue(Ui.waitFor(() -> rowTitle(rv, 0) != null));
        String first = rowTitle(rv, 0);
        View previous = a.findViewById(R.id.btn_previous);
        // On page 1 the previous button is disabled, and a click on it anyway must leave the
        // screen on page 1.
        assertFalse(previous.isEnabled());
        previous.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_top_view).getVisibility());
        assertEquals("Page : 01", text(a, R.id.tv_page));

        a.findViewById(R.id.btn_next).performClick();
        // The backend's second page is reached with the token p50 and, judging by the wait below,
        // holds a single item.
        String second = title(search("songs", "relevance", "p50"), 0);
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() == 1 && second.equals(rowTitle(rv, 0))));
        assertEquals("Page : 02", text(a, R.id.tv_page));
        assertTrue(previous.isEnabled());

        a.findViewById(R.id.btn_previous1).performClick();
        // Back on page 1, the count returns to 50 and row 0 shows the title recorded before
        // paging.
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() == 50 && first.equals(rowTitle(rv, 0))));
        assertEquals("Page : 01", text(a, R.id.tv_page1));
    }

    @Test
    public void theChosenSortOrderIsKeptForTheNextScreen() throws Exception {
        VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_video);
        assertTrue(Ui.waitFor(() -> rowTitle(rv, 0) != null));
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_upload_date, 0);
        String newest = title(search("songs", "date", ""), 0);
        assertTrue(Ui.waitFor(() -> newest.equals(rowTitle(rv, 0))));

        // A second activity, built with no change to share, must still open in date order with the
        // menu item checked, so the choice outlives the first activity.
        VideoListActivity b = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        assertTrue(Ui.waitFor(() -> newest.equals(rowTitle(b.findViewById(R.id.rv_video), 0))));
        assertTrue(((Toolbar) b.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_upload_date).isChecked());
    }

    @Test
    public void twoNextStopsAtTheLastPageAndASortChangeStartsAtPageOne() throws Exception {
        Activity a = Robolectric.buildActivity(com.dalleza.videos.trends.hot.movies.two.activity.VideoListActivity.class).setup().get();
        assertTrue(Ui.waitFor(() -> rowTitle(a.findViewById(R.id.rv_video), 0) != null));
        lastPageThenSort(a, R.id.menu_view_count, "viewCount");
    }

    /** From page 1 of "songs": next, next again on the last page, then another sort order. */
    static void lastPageThenSort(Activity a, int sortItem, String order) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rv_video);
        // Computed before the click, so the wait compares against the backend's single item on
        // page 2.
        String second = title(search("songs", "relevance", "p50"), 0);
        a.findViewById(R.id.btn_next).performClick();
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() == 1 && second.equals(rowTitle(rv, 0))));
        // A second next on the last page must leave the label at Page : 02.
        a.findViewById(R.id.btn_next1).performClick();
        assertEquals("Page : 02", text(a, R.id.tv_page));
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(sortItem, 0);
        String first = title(search("songs", order, ""), 0);
        // A new sort order starts again from page 1: fifty rows in that order, labelled Page : 01.
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() == 50 && first.equals(rowTitle(rv, 0))));
        assertEquals("Page : 01", text(a, R.id.tv_page1));
    }

    @Test
    public void twoClosingTheInterstitialOpensThePlayerAndLoadsANewAd() throws Exception {
        // A one-slot array lets the anonymous class hand back the listener the activity registers;
        // if none is set it stays null and the call below fails.
        AdListener[] listener = new AdListener[1];
        InterstitialAd shown = new InterstitialAd(MainApplication.getInstance()) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void setAdListener(AdListener l) {
                listener[0] = l;
            }
        };
        MainApplication.getInstance().mInterstitialAd = shown;
        Activity a = Robolectric.buildActivity(com.dalleza.videos.trends.hot.movies.two.activity.VideoListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_video);
        assertTrue(Ui.waitFor(() -> rowTitle(rv, 0) != null));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Closing the ad is what the test expects to start the player and replace this ad object.
        listener[0].onAdClosed();
        assertEquals(YoutubePlayerActivity.class.getName(), started(a));
        assertNotSame(shown, MainApplication.getInstance().mInterstitialAd);
    }

    static String text(Activity a, int id) {
        // Searches the window's decor view, so ids in the toolbar and in the content are found
        // alike.
        return Ui.text(a.getWindow().getDecorView(), id);
    }

    /** The title a row shows, or null while it is not laid out. */
    static String rowTitle(RecyclerView rv, int i) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        // Returning null rather than throwing lets waitFor conditions poll until the row is bound.
        return h == null ? null : ((TextView) h.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The stand-in's own answer, to compare with what the app shows. */
    static JsonObject search(String q, String order, String token) throws Exception {
        return ask("search?part=snippet&maxResults=50&q=" + q + "&order=" + order + "&pageToken=" + token);
    }

    static JsonObject ask(String query) throws Exception {
        // The key is appended last, so query must already hold its own parameters after a question
        // mark.
        URL url = new URL(Backend.start() + "/youtube/v3/" + query + "&key=stub-key");
        // NO_PROXY sends the request straight to the backend regardless of the JVM's proxy
        // settings; an error status makes getInputStream throw, which fails the test.
        try (Reader r = new InputStreamReader(url.openConnection(Proxy.NO_PROXY).getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, JsonObject.class);
        }
    }

    static JsonObject item(JsonObject answer, int i) {
        return answer.getAsJsonArray("items").get(i).getAsJsonObject();
    }

    static String title(JsonObject answer, int i) {
        return item(answer, i).getAsJsonObject("snippet").get("title").getAsString();
    }

    static String id(JsonObject answer, int i) {
        JsonElement id = item(answer, i).get("id");
        // Search items hold {"videoId": "abc", ...} under id, while video-list items hold "abc"
        // itself; both cases return abc.
        return id.isJsonObject() ? id.getAsJsonObject().get("videoId").getAsString() : id.getAsString();
    }
}
