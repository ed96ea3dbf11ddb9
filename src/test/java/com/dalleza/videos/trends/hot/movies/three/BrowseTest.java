/*
 * Robolectric tests that drive the browse screens against the test backend. Before each test,
 * every APIRequest URL is pointed at that backend. Each test then builds activities, waits for
 * lists to load and checks texts, visibility, started intents and the share static fields the
 * screens write. Several tests run both the three and two trees' version of a screen. bind and
 * clickText let a test make adapter rows and press dialog buttons without a laid-out list, and
 * FavouritesTest reuses bind.
 */
package com.dalleza.videos.trends.hot.movies.three;

import static com.dalleza.videos.trends.hot.movies.three.Ui.started;
import static com.dalleza.videos.trends.hot.movies.three.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleza.videos.trends.hot.movies.three.activity.CategoryActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.SearchActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.VideoListActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.ViewAllActivity;
import com.dalleza.videos.trends.hot.movies.three.adapter.Category_Adapter;
import com.dalleza.videos.trends.hot.movies.three.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.three.model.common;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** ViewAllActivity, the more-apps page (MoreAppFragment) and a partner app's CategoryActivity. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() throws Exception {
        // This runs before every test because one test below redirects APIRequest.catURL.
        // Re-pointing swaps the scheme, host and port back while keeping each path.
        Backend.pointAppAt(Backend.start());
    }

    @After
    public void tearDown() throws Exception {
        HomeTest.stopCarousels();
    }

    private static RecyclerView grid(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        // Waits until an adapter is set and exactly count rows are laid out. A list of any other
        // size fails the assertion once the wait gives up.
        assertTrue(Ui.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == count));
        return rv;
    }

    private static View cell(RecyclerView rv, int i) {
        // Only laid-out rows are found. For an unbound position findViewHolderForAdapterPosition
        // returns null and this line throws.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void viewAllShowsSectionAndNestedStageOneEntries() {
        // ViewAllActivity takes its title and section from these statics, so they are set before
        // the activity is built.
        share.TITLE_VIEW_ALL = "Music Moods";
        share.TASK_ID_VIEW_ALL = 0;
        share.CAT_ID_VIEW_ALL = 101;
        ViewAllActivity all = Robolectric.buildActivity(ViewAllActivity.class).setup().get();
        assertEquals("Music Moods", text(all.getWindow().getDecorView(), R.id.tv_video_category_name));
        // Section 101 lists eight entries, and the last one, at position 7, is Piano.
        RecyclerView rv = grid(all, R.id.recycler_all_videos, 8);
        assertEquals("Piano", text(cell(rv, 7), R.id.vid_name));

        // Position 1 is a leaf entry: tapping it opens VideoListActivity and stores its search
        // term and display name in share.
        cell(rv, 1).performClick();
        assertEquals(VideoListActivity.class.getName(), started(all));
        assertEquals("dance", share.TITLE_OF_CATEGORY);
        assertEquals("Dance", share.CATEGORY_NAME);

        // Position 2 is a nested section. It opens another ViewAllActivity instead of a video list
        // and writes task id 1 and section 1001 to share.
        cell(rv, 2).performClick();
        Intent nested = shadowOf(all).getNextStartedActivity();
        assertEquals(ViewAllActivity.class.getName(), nested.getComponent().getClassName());
        assertEquals(1, share.TASK_ID_VIEW_ALL);
        assertEquals(1001, share.CAT_ID_VIEW_ALL);

        // The nested screen is built from the captured intent, so it reads the statics just
        // written and shows the six-entry sub-section.
        ViewAllActivity more = Robolectric.buildActivity(ViewAllActivity.class, nested).setup().get();
        assertEquals("More Music", text(more.getWindow().getDecorView(), R.id.tv_video_category_name));
        RecyclerView sub = grid(more, R.id.recycler_all_videos, 6);
        assertEquals("Workout", text(cell(sub, 5), R.id.vid_name));
    }

    @Test
    public void viewAllAndCategoriesLeaveTheirLoadingStateWhenNothingComes() throws Exception {
        share.TASK_ID_VIEW_ALL = 0;
        share.CAT_ID_VIEW_ALL = 999; // no such section: the answer's status is 0
        ViewAllActivity all = Robolectric.buildActivity(ViewAllActivity.class).setup().get();
        // An answer with status 0 must end with the empty-state text shown and the progress bar
        // gone, not a spinner left running.
        assertTrue(Ui.waitFor(() -> all.findViewById(R.id.txt_no_all_video).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, all.findViewById(R.id.loading_progress_bar_view_all).getVisibility());

        int port;
        // Binding port 0 and then closing the socket gives a local port with nothing listening, so
        // the category request fails.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Only catURL is redirected here, and the next test's setUp restores it.
        APIRequest.catURL = APIRequest.catURL.replaceFirst("^http://[^/]*", "http://127.0.0.1:" + port);
        share.APP_ID = "33";
        CategoryActivity cats = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // The progress dialog shows at once and must be dismissed when the failed request returns,
        // leaving the retry button visible.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(View.VISIBLE, cats.findViewById(R.id.btn_retry).getVisibility());
    }

    @Test
    public void viewAllKeepsItsOwnCategoryInBothTreesAndTwoShowsRetryForAnUnknownOne() {
        // The same checks run on the three and two trees' ViewAllActivity, which share these
        // statics and layout ids.
        for (Class<? extends Activity> screen : Arrays.asList(ViewAllActivity.class,
                com.dalleza.videos.trends.hot.movies.two.activity.ViewAllActivity.class)) {
            share.TITLE_VIEW_ALL = "Music Moods";
            share.TASK_ID_VIEW_ALL = 0;
            share.CAT_ID_VIEW_ALL = 101;
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            cell(grid(c.get(), R.id.recycler_all_videos, 8), 2).performClick(); // opens "More Music"
            // Opening the nested section overwrote the shared CAT_ID_VIEW_ALL with 1001.
            assertEquals(1001, share.CAT_ID_VIEW_ALL);
            // After recreate the screen must still show section 101, so it has to keep its own
            // category rather than reread the changed static.
            Activity all = c.recreate().get();
            assertEquals("Music Moods", text(all.getWindow().getDecorView(), R.id.tv_video_category_name));
            assertEquals("Piano", text(cell(grid(all, R.id.recycler_all_videos, 8), 7), R.id.vid_name));
        }

        share.CAT_ID_VIEW_ALL = 999;
        share.TASK_ID_VIEW_ALL = 0;
        // Here only the two tree is checked with an unknown section. The three tree's case is
        // covered by the previous test.
        Activity none = Robolectric.buildActivity(com.dalleza.videos.trends.hot.movies.two.activity.ViewAllActivity.class).setup().get();
        assertTrue(Ui.waitFor(() -> none.findViewById(R.id.txt_no_all_video).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, none.findViewById(R.id.loading_progress_bar_view_all).getVisibility());
    }

    @Test
    public void moreAppsListPartnersButNotThisAppAndOpenTheirCategories() {
        MainActivity main = HomeTest.startMain();
        main.img_more_app.performClick();
        LinearLayout rows = main.findViewById(R.id.ll_app_view);
        // Four rows are expected. Row 1 must be GONE, and rows 0, 2 and 3 carry the partner app
        // names.
        assertTrue(Ui.waitFor(() -> rows != null && rows.getChildCount() == 4));
        assertEquals("Studio Tunes Player", text(rows.getChildAt(0), R.id.app_name));
        assertEquals(View.GONE, rows.getChildAt(1).getVisibility());
        assertEquals("Daily Laughs", text(rows.getChildAt(2), R.id.app_name));
        assertEquals("Play Field", text(rows.getChildAt(3), R.id.app_name));

        // Tapping a partner row opens CategoryActivity and stores that app's id, name and store
        // link in share.
        rows.getChildAt(2).performClick();
        assertEquals(CategoryActivity.class.getName(), started(main));
        assertEquals("32", share.APP_ID);
        assertEquals("Daily Laughs", share.APP_NAME);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.dailylaughs", share.SHARE_LINK);
    }

    @Test
    public void categoryActivityTakesTheAppsKeyAndOpensVideoListOrSearch() {
        share.APP_ID = "33";
        share.APP_NAME = "Play Field";
        // API_KEY is emptied so the screen's key can only come from the server's answer for app
        // 33, checked below.
        share.API_KEY = "";
        CategoryActivity cats = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView rv = grid(cats, R.id.rv_category, 4);
        assertEquals("Play Field", text(cats.getWindow().getDecorView(), R.id.tv_video_category));
        assertEquals("Cricket", text(cell(rv, 0), R.id.tv_category_name));
        assertEquals("stub-key-33", share.API_KEY);

        // The click goes to the tile's image view, not to the row itself.
        cell(rv, 1).findViewById(R.id.iv_category_image).performClick();
        assertEquals(VideoListActivity.class.getName(), started(cats));
        assertEquals("football", share.TITLE_OF_CATEGORY);
        assertEquals("Football", share.CATEGORY_NAME);

        // The search icon on the same screen opens SearchActivity.
        cats.findViewById(R.id.iv_search_category).performClick();
        assertEquals(SearchActivity.class.getName(), started(cats));
    }

    /** A row of the adapter, made and bound as a RecyclerView would. */
    static View bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, ViewGroup parent, int position) {
        // createViewHolder and bindViewHolder are the public calls a RecyclerView makes, so the
        // adapter runs its normal bind code without a laid-out list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Clicks the view showing that text, if any, inside v. */
    static boolean clickText(View v, String text) {
        // contentEquals compares against any CharSequence, including spanned text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        // The search is depth-first and returns at the first match. The loop condition ends at
        // once for views that are not ViewGroups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The home screen's locked last two category tiles, in both trees' Category_Adapter. */
    @Test
    public void lockedTileCountsOneShareATapAndStaysOpenPastTwo() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get(); // without WhatsApp
        // storage where no folder can be made: MainActivity.getPath() is false
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("storage", null).toPath().resolve("sd"));
        // The file name matches SharedPrefsManager's PREFS_NAME, and the key lock_2 belongs to the
        // tile at position 2.
        SharedPreferences prefs = a.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        prefs.edit().putInt("lock_2", 3).commit(); // the last tile, shared three times
        // Three tiles with the flag set to true. The test expects position 2 open after three
        // shares and position 1 still locked.
        ArrayList<Object> tiles = new ArrayList<>(Arrays.asList(new common(), new common(), new common()));
        List<RecyclerView.Adapter<RecyclerView.ViewHolder>> adapters = Arrays.asList(new Category_Adapter(a, tiles, true),
                new com.dalleza.videos.trends.hot.movies.two.adapter.Category_Adapter(a, tiles, true));
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> adapter : adapters) {
            FrameLayout parent = new FrameLayout(a);
            // lock_2 holds 3, which is more than two shares, so the last tile shows no lock.
            assertEquals(View.GONE, bind(adapter, parent, 2).findViewById(R.id.lout_loc_cat).getVisibility());
            View lock = bind(adapter, parent, 1).findViewById(R.id.lout_loc_cat);
            assertEquals(View.VISIBLE, lock.getVisibility());
            // Tapping the lock opens a dialog, and its Share button must start exactly one
            // activity: the messaging app's store page, since that app is absent here.
            lock.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(clickText(d.getWindow().getDecorView(), "Share"));
            // one tap, one trip to WhatsApp's store page
            assertEquals("market://details?id=com.whatsapp", shadowOf(a).getNextStartedActivity().getDataString());
            // No second intent proves that one tap starts one activity, not two.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }
}
