/*
 * Exercises keyword search in SearchActivity under Robolectric: starting a search from the
 * keyboard action or the search icon, paging, the sort order chosen from the toolbar menu, and the
 * retry shown when offline. It also runs paging and sorting on the other tree's SearchActivity.
 * Expected titles and ids come from search, title, id and rowTitle, imported from VideoListTest.
 * Each check of the list goes through Ui.waitFor because results arrive after the search call
 * returns.
 */
package com.dalleza.videos.trends.hot.movies.three;

import static com.dalleza.videos.trends.hot.movies.three.Ui.started;
import static com.dalleza.videos.trends.hot.movies.three.VideoListTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dalleza.videos.trends.hot.movies.three.activity.SearchActivity;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.dalleza.videos.trends.hot.movies.two.activity.YoutubePlayerActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search by keyword (SearchActivity), its pages, its saved sort order and its retry. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        Backend.pointAppAt(Backend.start());
        // These shared statics are reset before each test. The sort order starts at relevance
        // because one test switches it to rating, and VIDEO_ID is cleared so that the check after
        // a row tap sees this tap's value.
        share.API_KEY = "stub-key";
        share.CATEGORY_FILTER = "relevance";
        share.VIDEO_ID = null;
    }

    @Test
    public void searchesFromTheKeyboardOrTheIconAndATapPlays() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText et = a.findViewById(R.id.et_searchable);
        RecyclerView rv = a.findViewById(R.id.rv_video);
        // Searching while the field is empty only shows a toast.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Enter text first", ShadowToast.getTextOfLatestToast());

        et.setText("songs");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // This is the expected answer for the same keyword and order on the first page, and the
        // list's first row must show its first title.
        JsonObject answer = search("songs", "relevance", "");
        assertTrue(Ui.waitFor(() -> title(answer, 0).equals(rowTitle(rv, 0))));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_top_view).getVisibility());
        assertEquals("Page : 01", text(a, R.id.tv_page));
        // Tapping the first row must start the player from the other tree and store that row's id
        // in share.VIDEO_ID.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(YoutubePlayerActivity.class.getName(), started(a));
        assertEquals(id(answer, 0), share.VIDEO_ID);

        et.setText("zzzz");
        a.findViewById(R.id.iv_search).performClick();
        // A keyword with no results shows the no-videos view and hides the list.
        assertTrue(Ui.waitFor(() -> a.findViewById(R.id.tv_no_videos).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void offlineShowsRetryWhichSearchesOnceOnline() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_video);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network means no connection; the earlier info is kept so the connection
        // can be brought back before the retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) a.findViewById(R.id.et_searchable)).setText("songs");
        a.findViewById(R.id.iv_search).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_retry).getVisibility());
        assertEquals(View.GONE, rv.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        a.findViewById(R.id.btn_retry).performClick();
        assertTrue(Ui.waitFor(() -> rowTitle(rv, 0) != null));
        assertEquals(View.VISIBLE, rv.getVisibility());
    }

    @Test
    public void pagesAndTheSavedSortOrder() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_video);
        EditText et = a.findViewById(R.id.et_searchable);
        et.setText("songs");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Ui.waitFor(() -> rowTitle(rv, 0) != null));
        String first = rowTitle(rv, 0);
        a.findViewById(R.id.btn_next1).performClick();
        // Page two for this keyword holds one row and page one holds 50, which is how the waits
        // below tell the two pages apart.
        String second = title(search("songs", "relevance", "p50"), 0);
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() == 1 && second.equals(rowTitle(rv, 0))));
        assertEquals("Page : 02", text(a, R.id.tv_page));
        a.findViewById(R.id.btn_previous).performClick();
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() == 50 && first.equals(rowTitle(rv, 0))));
        // After going back, the page number is read from tv_page1, not tv_page.
        assertEquals("Page : 01", text(a, R.id.tv_page1));

        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_rating, 0);
        String best = title(search("songs", "rating", ""), 0);
        assertTrue(Ui.waitFor(() -> best.equals(rowTitle(rv, 0))));

        // A new activity searched without touching the menu must still sort by rating and show
        // that menu item checked, so the chosen order outlives the activity.
        SearchActivity b = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) b.findViewById(R.id.et_searchable)).setText("songs");
        b.findViewById(R.id.iv_search).performClick();
        assertTrue(Ui.waitFor(() -> best.equals(rowTitle(b.findViewById(R.id.rv_video), 0))));
        assertTrue(((Toolbar) b.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_rating).isChecked());
    }

    @Test
    public void twoNextStopsAtTheLastPageAndASortChangeStartsAtPageOne() throws Exception {
        Activity a = Robolectric.buildActivity(com.dalleza.videos.trends.hot.movies.two.activity.SearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_searchable)).setText("songs");
        a.findViewById(R.id.iv_search).performClick();
        assertTrue(Ui.waitFor(() -> rowTitle(a.findViewById(R.id.rv_video), 0) != null));
        // lastPageThenSort, from VideoListTest, runs the paging and rating-sort checks on this
        // activity.
        lastPageThenSort(a, R.id.menu_rating, "rating");
    }
}
