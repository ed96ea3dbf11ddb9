/*
 * Robolectric tests of the top-chart screen. Each test builds TopChartActivity, runs the main
 * looper through Ui.waitFor, and compares the rows with the backend's own answer from chart for
 * the same region and category. The category dialog is driven by two helpers: open clicks the
 * title and waits for the dialog's rows, and tap clicks a row and expects the dialog to close.
 * Each pick therefore needs a fresh open.
 */
package com.dalleza.videos.trends.hot.movies.three;

import static com.dalleza.videos.trends.hot.movies.three.Ui.started;
import static com.dalleza.videos.trends.hot.movies.three.VideoListTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalleza.videos.trends.hot.movies.three.activity.SearchActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.TopChartActivity;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.dalleza.videos.trends.hot.movies.two.activity.YoutubePlayerActivity;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The most popular videos by country and category (TopChartActivity, Categories_adapter). */
@RunWith(RobolectricTestRunner.class)
public class TopChartTest {

    @Before
    public void setUp() throws Exception {
        // ask also builds its URLs from Backend.start(), so the expected answers come from the
        // backend the app is pointed at.
        Backend.pointAppAt(Backend.start());
        share.API_KEY = "stub-key";
        // This is left empty, yet the first test expects the screen to open on IN.
        share.Key_current_country_code = "";
        share.Topchart_Title = "Music";
        share.Key_videoCategoryId = "10";
        share.Key_pageToken = "";
        share.Selected_category_position = 0;
        // Cleared so that the assertion after the row tap proves the tap set it.
        share.VIDEO_ID = null;
    }

    @Test
    public void chartsByCountryAndATapPlays() throws Exception {
        TopChartActivity a = Robolectric.buildActivity(TopChartActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.items_list);
        JsonObject in = chart("IN", "10");
        assertEquals("Music", text(a, R.id.tv_title));
        assertEquals("IN", text(a, R.id.CountryCodePicker));
        // Passes once row 0 shows the title of the backend's first IN item; until then rowTitle
        // gives null.
        assertTrue(Ui.waitFor(() -> title(in, 0).equals(rowTitle(rv, 0))));
        assertEquals(in.getAsJsonArray("items").size(), rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(YoutubePlayerActivity.class.getName(), started(a));
        assertEquals(id(in, 0), share.VIDEO_ID);

        a.findViewById(R.id.CountryCodePicker).performClick();
        // The picker lists Locale.getISOCountries() in that order, so the index of US in the array
        // is the row to click.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(Locale.getISOCountries()).indexOf("US"));
        int us = chart("US", "10").getAsJsonArray("items").size();
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() == us && rowTitle(rv, 0) != null));

        a.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), started(a));
    }

    @Test
    public void categoryDialogReloadsAndMostPopularSendsNoCategory() throws Exception {
        TopChartActivity a = Robolectric.buildActivity(TopChartActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.items_list);
        assertTrue(Ui.waitFor(() -> rowTitle(rv, 0) != null));

        // Row 2 is expected to load category 23 and set the title to Comedy.
        tap(open(a), 2);
        JsonObject comedy = chart("IN", "23");
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() == comedy.getAsJsonArray("items").size()
                && title(comedy, 0).equals(rowTitle(rv, 0))));
        assertEquals("Comedy", text(a, R.id.tv_title));

        RecyclerView cats = open(a);
        // The category picked last keeps its check mark when the dialog is opened again.
        assertEquals(View.VISIBLE, mark(cats, 2));
        // Row 7 is expected to load the chart with an empty videoCategoryId and the title Most
        // Popular.
        tap(cats, 7);
        int all = chart("IN", "").getAsJsonArray("items").size();
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() == all && rowTitle(rv, 0) != null));
        assertEquals("Most Popular", text(a, R.id.tv_title));

        tap(open(a), 8);
        assertTrue(Ui.waitFor(() -> a.findViewById(R.id.empty_state_view).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, rv.getVisibility());
    }

    /** Opens the category dialog from the title. */
    private static RecyclerView open(TopChartActivity a) {
        a.findViewById(R.id.tv_title).performClick();
        RecyclerView cats = ShadowDialog.getLatestDialog().findViewById(R.id.rv_categories);
        // Rows are bound only while the looper runs, so the helper waits for row 0 before
        // returning.
        assertTrue(Ui.waitFor(() -> cats.findViewHolderForAdapterPosition(0) != null));
        return cats;
    }

    /** Taps a category row; the dialog closes and the list reloads. */
    private static void tap(RecyclerView cats, int position) {
        // Taken before the click, because isShowing is checked on this same dialog afterwards.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rows beyond the visible ones have no view holder until the list scrolls to them, and the
        // click below needs one.
        cats.scrollToPosition(position);
        assertTrue(Ui.waitFor(() -> cats.findViewHolderForAdapterPosition(position) != null));
        cats.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertFalse(dialog.isShowing());
    }

    private static int mark(RecyclerView cats, int position) {
        return cats.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_chk_mark).getVisibility();
    }

    private static JsonObject chart(String region, String category) throws Exception {
        // With an empty category the query ends in videoCategoryId= with no value, which is what
        // the Most Popular check compares against.
        return ask("videos?part=snippet&chart=mostPopular&maxResults=50&regionCode=" + region + "&videoCategoryId=" + category);
    }
}
