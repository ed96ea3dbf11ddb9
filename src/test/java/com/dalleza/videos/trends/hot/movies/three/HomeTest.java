/*
 * Runs MainActivity under Robolectric and checks the home page, the tabs and the toolbar. It
 * covers the three section rows, the carousel with its fading title, the screens that tiles and
 * "view all" open, the error and empty states of the home request, and the carousel's two
 * HomeFragment versions. Each activity goes through startMain, which records it in a static list.
 * After every test, stopCarousels cancels the Timer of every HomeFragment found in those
 * activities and then empties the list. The private helpers walk from the section list to a row
 * and from a row to a tile, through the adapter positions of nested RecyclerViews.
 */
package com.dalleza.videos.trends.hot.movies.three;

import static com.dalleza.videos.trends.hot.movies.three.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.SearchActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.TopChartActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.VideoListActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.ViewAllActivity;
import com.dalleza.videos.trends.hot.movies.three.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.three.fragment.HomeFragment;
import com.dalleza.videos.trends.hot.movies.three.response.Youtube_pojo;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Home page (HomeFragment in MainActivity's first page) and MainActivity's tabs and toolbar. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Static because startMain and stopCarousels are static; it holds every activity started since
     * the last tearDown.
     */
    private static final List<MainActivity> started = new ArrayList<>();

    /**
     * share.API_KEY is a static field and keeps its value from test to test, so each test here
     * starts with it empty.
     */
    @Before
    public void setUp() throws Exception {
        Backend.pointAppAt(Backend.start());
        share.API_KEY = "";
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when the test fails, so a carousel Timer from this test cannot post into the
        // next one.
        stopCarousels();
    }

    /** Starts MainActivity as the splash does. */
    static MainActivity startMain() {
        // setup() drives the activity through create, start and resume, so its views and fragments
        // exist when this returns.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        started.add(a);
        return a;
    }

    /** The carousel's Timer outlives the screen; cancel it so it does not post into later tests. */
    static void stopCarousels() throws Exception {
        // Only activities started through startMain are reached; an activity built any other way
        // keeps its Timer running.
        for (MainActivity a : started) {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // field() reads the private "timer"; it is null when the fragment never started
                // its carousel, and then there is nothing to cancel.
                if (f instanceof HomeFragment && field(f, "timer") != null) {
                    ((Timer) field(f, "timer")).cancel();
                }
            }
        }
        // Cleared so the next test does not look again at activities that are already finished
        // with.
        started.clear();
    }

    private static RecyclerView sections(MainActivity a) {
        RecyclerView rv = a.findViewById(R.id.recycler_main_cat);
        // Three child rows mean the home data has arrived and the adapter has laid out every
        // section; if that never happens within Ui.waitFor, the test fails here instead of on a
        // null holder later.
        assertTrue(Ui.waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getChildCount() == 3));
        return rv;
    }

    private static View row(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws a NullPointerException for a row off screen.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static View tile(View row, int i) {
        RecyclerView grid = row.findViewById(R.id.recycler_sub_cat);
        return grid.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int textAlpha(TextView v) {
        // The unsigned shift keeps only the top byte of the ARGB colour. For example 0x80FFFFFF
        // gives 128 and 0xFFFFFFFF gives 255; a signed shift would give -1 for the second.
        return v.getCurrentTextColor() >>> 24;
    }

    @Test
    public void homeShowsTopChartCarouselAndSetEightSections() {
        MainActivity a = startMain();
        RecyclerView rv = sections(a);
        assertEquals("Music Moods", text(row(rv, 0), R.id.tv_cat_name));
        assertEquals("Fun & Games", text(row(rv, 1), R.id.tv_cat_name));
        assertEquals("Movies & Shows", text(row(rv, 2), R.id.tv_cat_name));
        // The first row's inner grid holds six tiles.
        assertEquals(6, ((RecyclerView) row(rv, 0).findViewById(R.id.recycler_sub_cat)).getAdapter().getItemCount());
        assertEquals("More Music", text(tile(row(rv, 0), 2), R.id.vid_name));

        ViewPager pager = a.findViewById(R.id.photos_viewpager);
        // The carousel pager fills with five pages once the top-chart answer has arrived.
        assertTrue(Ui.waitFor(() -> pager.getAdapter().getCount() == 5));
        // Every 3 s the carousel moves on and the title fades out or back in.
        int first = pager.getCurrentItem();
        TextView title = a.findViewById(R.id.tv_topchart);
        // The flags are kept in an array because the lambda can only capture effectively final
        // variables. They only ever go from false to true, so a page change and both alpha
        // extremes count even when they are seen on different polls.
        boolean[] seen = new boolean[3];
        assertTrue(Ui.waitFor(() -> {
            seen[0] |= pager.getCurrentItem() != first;
            seen[1] |= textAlpha(title) == 0;
            seen[2] |= textAlpha(title) == 255;
            return seen[0] && seen[1] && seen[2];
        }));

        a.findViewById(R.id.lot_click).performClick();
        // getNextStartedActivity removes the intent it returns, so every check of a started screen
        // sees only the intents fired after the previous check.
        assertEquals(TopChartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stageOneTileStageTwoTileAndViewAllOpenTheirScreens() {
        MainActivity a = startMain();
        RecyclerView rv = sections(a);

        // Tile 0 of the first row opens the video list and records its title and category name in
        // share's static fields.
        tile(row(rv, 0), 0).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("romantic songs", share.TITLE_OF_CATEGORY);
        assertEquals("Romantic", share.CATEGORY_NAME);

        // Tile 2 ("More Music") opens ViewAllActivity with task id 1 and category 1001, unlike a
        // plain tile.
        tile(row(rv, 0), 2).performClick();
        Intent stage1 = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewAllActivity.class.getName(), stage1.getComponent().getClassName());
        assertEquals("More Music", share.TITLE_VIEW_ALL);
        assertEquals(1, share.TASK_ID_VIEW_ALL);
        assertEquals(1001, share.CAT_ID_VIEW_ALL);

        // "View all" on a section header opens the same screen with task id 0 and the section's
        // own id, here 102 for "Fun & Games".
        row(rv, 1).findViewById(R.id.lout_view_all).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewAllActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("Fun & Games", share.TITLE_VIEW_ALL);
        assertEquals(0, share.TASK_ID_VIEW_ALL);
        assertEquals(102, share.CAT_ID_VIEW_ALL);
    }

    @Test
    public void tabsSetTheToolbarAndSearchOpensSearch() {
        // A saved favourite gives the favourites page something to list before the activity
        // starts.
        new DBAdapter(RuntimeEnvironment.getApplication()).saveDrawData("Lo-fi Study Beats", "music_00010", "", "music_00010");
        MainActivity a = startMain();
        ViewPager pages = a.findViewById(R.id.main_pager);
        // The favourites page beside it has shown img_delete; the home page hides it again.
        assertEquals(a.getString(R.string.app_name), a.tv_title.getText().toString());
        assertEquals(View.GONE, a.img_delete.getVisibility());
        assertEquals(View.VISIBLE, a.img_more_app.getVisibility());
        assertEquals(View.VISIBLE, a.iv_search.getVisibility());

        // Page 1 is the favourites page: its title, img_delete shown and the search icon hidden.
        pages.setCurrentItem(1);
        // The condition is already true; the call is here only to give pending work a chance to
        // run before the toolbar is checked.
        Ui.waitFor(() -> true);
        assertEquals("My Favorite", a.tv_title.getText().toString());
        assertEquals(View.VISIBLE, a.img_delete.getVisibility());
        assertEquals(View.GONE, a.iv_search.getVisibility());

        // The "more apps" icon switches the pager to page 2 and hides itself.
        a.img_more_app.performClick();
        Ui.waitFor(() -> true);
        assertEquals(2, pages.getCurrentItem());
        assertEquals("More Apps", a.tv_title.getText().toString());
        assertEquals(View.GONE, a.img_delete.getVisibility());
        assertEquals(View.GONE, a.img_more_app.getVisibility());
        assertEquals(View.VISIBLE, a.iv_search.getVisibility());

        a.iv_search.performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedHomeRequestRetriesAndEmptySetShowsNoResult() throws Exception {
        // The working URL is saved so that the retry, the second activity and the finally block
        // can put it back.
        String good = APIRequest.CAT_URL;
        // A separate data directory whose home.json has one set, id 8, with no sections. The other
        // three data files are copied unchanged from the stub.data directory, or from
        // stubs/server/data when that property is unset.
        Path data = Files.createTempDirectory("home-empty");
        for (String f : new String[] {"ads.json", "apps.json", "videos.json"}) {
            Files.copy(new File(System.getProperty("stub.data", "stubs/server/data"), f).toPath(), data.resolve(f));
        }
        Files.write(data.resolve("home.json"),
                "{\"preview\": 6, \"sets\": [{\"id\": 8, \"sections\": []}], \"sections\": [], \"entries\": []}".getBytes(StandardCharsets.UTF_8));
        StubServer empty = StubServer.start(0, data.toFile());
        try {
            APIRequest.CAT_URL = "http://127.0.0.1:1/artwork_apps/api/youtubePlayerAllData/";
            MainActivity a = startMain();
            View error = a.findViewById(R.id.txt_no_all_video);
            assertTrue(Ui.waitFor(() -> error.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, a.findViewById(R.id.recycler_main_cat).getVisibility());
            // Restored before the retry click, so the second request reaches the working server
            // and the sections appear.
            APIRequest.CAT_URL = good;
            a.findViewById(R.id.error_button_retry).performClick();
            sections(a);
            assertEquals(View.GONE, error.getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.tv_no_result).getVisibility());

            APIRequest.CAT_URL = good.replaceFirst("^http://[^/]*", empty.address());
            MainActivity b = startMain();
            TextView noResult = b.findViewById(R.id.tv_no_result);
            assertTrue(Ui.waitFor(() -> noResult.getVisibility() == View.VISIBLE));
            // An empty set is a successful answer, so the "no result" text shows while the error
            // view stays hidden.
            assertEquals("No videos found", noResult.getText().toString());
            assertEquals(View.GONE, b.findViewById(R.id.txt_no_all_video).getVisibility());
            assertEquals(View.GONE, b.findViewById(R.id.recycler_main_cat).getVisibility());
        } finally {
            // A static URL left pointing at the failing address would break every later test in
            // the same JVM.
            APIRequest.CAT_URL = good;
            empty.stop();
        }
    }

    /**
     * getDeclaredField looks only at the object's own class, not at its superclasses; an unknown
     * name throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Whether the fragment's carousel Timer was cancelled (a cancelled Timer takes no task). */
    static boolean cancelled(Fragment home) throws Exception {
        // On a timer that is still live, this schedules a no-op task 60 s ahead as a side effect;
        // Timer.schedule throws IllegalStateException only once the timer has been cancelled.
        try {
            ((Timer) field(home, "timer")).schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /** Both trees' HomeFragment, the two in MainActivity as the three's is. */
    @Test
    public void carouselTakesAnItemWithoutThumbnailAndStopsWithItsView() throws Exception {
        MainActivity a = startMain();
        // The first fragment in the manager is this package's HomeFragment on the home page.
        Fragment three = a.getSupportFragmentManager().getFragments().get(0);
        assertTrue(three instanceof HomeFragment);
        // commitNow attaches the other package's HomeFragment at once, so its view exists for the
        // loop below.
        Fragment two = new com.dalleza.videos.trends.hot.movies.two.fragment.HomeFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, two).commitNow();
        // a top-chart answer whose second item has no snippet
        Youtube_pojo answer = new Gson().fromJson("{\"items\": [{\"snippet\": {\"thumbnails\": {\"medium\": "
                + "{\"url\": \"http://img/a.png\"}}}}, {\"id\": \"b\"}]}", Youtube_pojo.class);
        // Both fragments get the same answer and must end up with the same single page.
        for (Fragment home : new Fragment[] {three, two}) {
            ViewPager pager = home.getView().findViewById(R.id.photos_viewpager);
            assertTrue(Ui.waitFor(() -> pager.getAdapter().getCount() == 5));
            pager.setCurrentItem(1, false); // where a carousel tick leaves it
            // The private callback field is read by reflection.
            Object callback = field(home, "callBackImageList");
            // setAccessible is needed because the callback's class need not be public, even though
            // the method is.
            Method success = callback.getClass().getMethod("ResponseSuccessCallBack", Object.class);
            success.setAccessible(true);
            success.invoke(callback, answer);
            pager.setCurrentItem(0, true); // as the next tick does
            // Two items go in and one page comes out: the item without a snippet gives no page,
            // and the move to page 0 does not fail.
            assertEquals(1, pager.getAdapter().getCount());
        }

        ((ViewPager) a.findViewById(R.id.main_pager)).setCurrentItem(2, false); // More Apps: the home page's view goes
        // Leaving the home page for page 2 destroys the first fragment's view; the wait ends once
        // getView() returns null.
        assertTrue(Ui.waitFor(() -> three.getView() == null));
        // Removing the second fragment ends its view the same way, and both Timers must be
        // cancelled after that.
        a.getSupportFragmentManager().beginTransaction().remove(two).commitNow();
        assertTrue(cancelled(three));
        assertTrue(cancelled(two));
    }
}
