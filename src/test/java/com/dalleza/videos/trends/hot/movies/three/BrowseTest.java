package com.dalleza.videos.trends.hot.movies.three;

import static com.dalleza.videos.trends.hot.movies.three.Ui.started;
import static com.dalleza.videos.trends.hot.movies.three.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.dalleza.videos.trends.hot.movies.three.activity.CategoryActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.SearchActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.VideoListActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.ViewAllActivity;
import com.dalleza.videos.trends.hot.movies.three.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.net.ServerSocket;

import org.junit.After;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** ViewAllActivity, the more-apps page (MoreAppFragment) and a partner app's CategoryActivity. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() throws Exception {
        Backend.pointAppAt(Backend.start());
    }

    @After
    public void tearDown() throws Exception {
        HomeTest.stopCarousels();
    }

    private static RecyclerView grid(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        assertTrue(Ui.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == count));
        return rv;
    }

    private static View cell(RecyclerView rv, int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void viewAllShowsSectionAndNestedStageOneEntries() {
        share.TITLE_VIEW_ALL = "Music Moods";
        share.TASK_ID_VIEW_ALL = 0;
        share.CAT_ID_VIEW_ALL = 101;
        ViewAllActivity all = Robolectric.buildActivity(ViewAllActivity.class).setup().get();
        assertEquals("Music Moods", text(all.getWindow().getDecorView(), R.id.tv_video_category_name));
        RecyclerView rv = grid(all, R.id.recycler_all_videos, 8);
        assertEquals("Piano", text(cell(rv, 7), R.id.vid_name));

        cell(rv, 1).performClick();
        assertEquals(VideoListActivity.class.getName(), started(all));
        assertEquals("dance", share.TITLE_OF_CATEGORY);
        assertEquals("Dance", share.CATEGORY_NAME);

        cell(rv, 2).performClick();
        Intent nested = shadowOf(all).getNextStartedActivity();
        assertEquals(ViewAllActivity.class.getName(), nested.getComponent().getClassName());
        assertEquals(1, share.TASK_ID_VIEW_ALL);
        assertEquals(1001, share.CAT_ID_VIEW_ALL);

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
        assertTrue(Ui.waitFor(() -> all.findViewById(R.id.txt_no_all_video).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, all.findViewById(R.id.loading_progress_bar_view_all).getVisibility());

        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        APIRequest.catURL = APIRequest.catURL.replaceFirst("^http://[^/]*", "http://127.0.0.1:" + port);
        share.APP_ID = "33";
        CategoryActivity cats = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(View.VISIBLE, cats.findViewById(R.id.btn_retry).getVisibility());
    }

    @Test
    public void viewAllKeepsItsOwnCategoryInBothTreesAndTwoShowsRetryForAnUnknownOne() {
        for (Class<? extends Activity> screen : Arrays.asList(ViewAllActivity.class,
                com.dalleza.videos.trends.hot.movies.two.activity.ViewAllActivity.class)) {
            share.TITLE_VIEW_ALL = "Music Moods";
            share.TASK_ID_VIEW_ALL = 0;
            share.CAT_ID_VIEW_ALL = 101;
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            cell(grid(c.get(), R.id.recycler_all_videos, 8), 2).performClick(); // opens "More Music"
            assertEquals(1001, share.CAT_ID_VIEW_ALL);
            Activity all = c.recreate().get();
            assertEquals("Music Moods", text(all.getWindow().getDecorView(), R.id.tv_video_category_name));
            assertEquals("Piano", text(cell(grid(all, R.id.recycler_all_videos, 8), 7), R.id.vid_name));
        }

        share.CAT_ID_VIEW_ALL = 999;
        share.TASK_ID_VIEW_ALL = 0;
        Activity none = Robolectric.buildActivity(com.dalleza.videos.trends.hot.movies.two.activity.ViewAllActivity.class).setup().get();
        assertTrue(Ui.waitFor(() -> none.findViewById(R.id.txt_no_all_video).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, none.findViewById(R.id.loading_progress_bar_view_all).getVisibility());
    }

    @Test
    public void moreAppsListPartnersButNotThisAppAndOpenTheirCategories() {
        MainActivity main = HomeTest.startMain();
        main.img_more_app.performClick();
        LinearLayout rows = main.findViewById(R.id.ll_app_view);
        assertTrue(Ui.waitFor(() -> rows != null && rows.getChildCount() == 4));
        assertEquals("Studio Tunes Player", text(rows.getChildAt(0), R.id.app_name));
        assertEquals(View.GONE, rows.getChildAt(1).getVisibility());
        assertEquals("Daily Laughs", text(rows.getChildAt(2), R.id.app_name));
        assertEquals("Play Field", text(rows.getChildAt(3), R.id.app_name));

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
        share.API_KEY = "";
        CategoryActivity cats = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView rv = grid(cats, R.id.rv_category, 4);
        assertEquals("Play Field", text(cats.getWindow().getDecorView(), R.id.tv_video_category));
        assertEquals("Cricket", text(cell(rv, 0), R.id.tv_category_name));
        assertEquals("stub-key-33", share.API_KEY);

        cell(rv, 1).findViewById(R.id.iv_category_image).performClick();
        assertEquals(VideoListActivity.class.getName(), started(cats));
        assertEquals("football", share.TITLE_OF_CATEGORY);
        assertEquals("Football", share.CATEGORY_NAME);

        cats.findViewById(R.id.iv_search_category).performClick();
        assertEquals(SearchActivity.class.getName(), started(cats));
    }
}
