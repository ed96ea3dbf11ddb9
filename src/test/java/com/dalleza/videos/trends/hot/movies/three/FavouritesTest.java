/*
 * Robolectric tests for MainActivity's favourites page and the DBAdapter table behind it. Each
 * test points the app at the test backend, sets the fallback API key and opens a DBAdapter on the
 * test application. It then saves rows with save(), turns MainActivity to its second page, and
 * checks the list, the player and the share intents. lookups replaces an adapter's private
 * dbAdapter with a subclass that records every cursor it hands out, so a test can check that each
 * one was closed.
 */
package com.dalleza.videos.trends.hot.movies.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.three.fragment.MyFavoriteFragment;
import com.dalleza.videos.trends.hot.movies.three.model.Youtube_Model;
import com.dalleza.videos.trends.hot.movies.three.share.Config;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.dalleza.videos.trends.hot.movies.two.activity.YoutubePlayerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My Favorites and the favourites table. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * These titles act as keys, since the table is searched and deleted by name.
     */
    static final String FILM = "Paper Boats - Animated Short Film";
    static final String SPORT = "Marathon Running Tips";

    DBAdapter db;

    @Before
    public void setUp() throws Exception {
        Backend.pointAppAt(Backend.start());
        // Every test starts with the fallback key in API_KEY, because other tests leave it empty
        // or changed.
        share.API_KEY = share.Temp_key;
        db = new DBAdapter(RuntimeEnvironment.getApplication());
    }

    void save(String name, String id) {
        // The argument order is name, watch link, thumbnail and video id, matching columns 0 to 3
        // checked in the last test.
        db.saveDrawData(name, "https://www.youtube.com/watch?v=" + id, "http://img/" + id + ".png", id);
    }

    /** MainActivity turned to its second page, as a user swipes to it. */
    static ActivityController<MainActivity> favourites() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.main_pager)).setCurrentItem(1);
        Ui.waitFor(() -> true);
        return main;
    }

    static View page(MainActivity m) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFavoriteFragment) {
                return f.getView();
            }
        }
        // Fails the test when no MyFavoriteFragment is attached.
        throw new AssertionError("no MyFavoriteFragment");
    }

    @Test
    public void favouritesListPlayRemoveAndShare() {
        save(FILM, "film_000001");
        save(SPORT, "sport_00004");
        // The statics hold an earlier video, so the checks below catch a row or the player falling
        // back to it.
        share.VIDEO_ID = "music_00001"; // a video played before
        share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=music_00001";
        MainActivity m = favourites().get();
        RecyclerView rv = page(m).findViewById(R.id.rv_fav);
        assertEquals("My Favorite", m.tv_title.getText().toString());
        assertEquals(View.VISIBLE, m.img_delete.getVisibility());
        // Two saved rows. Position 1 holds the second one saved.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(SPORT, PlayerTest.title(PlayerTest.row(rv, 1)));

        PlayerTest.row(rv, 1).performClick();
        Intent play = shadowOf(m).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), play.getComponent().getClassName());
        // Tapping a row stores its video id in Config.YOUTUBE_VIDEO_CODE and starts the two tree's
        // player.
        assertEquals("sport_00004", Config.YOUTUBE_VIDEO_CODE);
        // the player opens on it, with videos related to it (not to the one played before)
        YoutubePlayerActivity p = Robolectric.buildActivity(YoutubePlayerActivity.class, play).setup().get();
        RecyclerView related = p.findViewById(R.id.recommended_video);
        assertTrue(Ui.waitFor(() -> related.getAdapter() != null));
        // The first related row is the one the backend lists for sport_00004.
        assertEquals("Cricket Highlights: Final Over Thriller", PlayerTest.title(PlayerTest.row(related, 0)));
        p.findViewById(R.id.iv_share_image).performClick();
        // Sharing starts a chooser, and the wrapped intent's text must begin with the playing
        // video's link.
        Intent sent = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://www.youtube.com/watch?v=sport_00004"));

        PlayerTest.row(rv, 0).findViewById(R.id.iv_share_image).performClick();
        Intent chooser = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(sharedText(chooser).startsWith("https://www.youtube.com/watch?v=film_000001")); // not the one played

        // The like icon on a favourite removes it only after the dialog is confirmed, from both
        // the list and the table.
        PlayerTest.row(rv, 0).findViewById(R.id.iv_like).performClick();
        PlayerTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(SPORT, PlayerTest.title(PlayerTest.row(rv, 0)));
        // A deleted name gives a cursor with no first row.
        assertFalse(db.getSingleFavData(FILM).moveToFirst());
    }

    static String sharedText(Intent chooser) {
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Swaps the adapter's DBAdapter for one that keeps each favourite lookup it hands out. */
    static List<Cursor> lookups(Object adapter) throws Exception {
        List<Cursor> given = new ArrayList<>();
        // The field is found by name, so renaming dbAdapter in either adapter makes this throw
        // NoSuchFieldException.
        Field f = adapter.getClass().getDeclaredField("dbAdapter");
        f.setAccessible(true);
        f.set(adapter, new DBAdapter(RuntimeEnvironment.getApplication()) {
            @Override
            public Cursor getSingleFavData(String name) {
                // Each cursor is recorded before the adapter receives it, so the test can later
                // check isClosed on every one.
                given.add(super.getSingleFavData(name));
                return given.get(given.size() - 1);
            }
        });
        return given;
    }

    @Test
    public void rowsCloseTheirLookupsAndShareTheirOwnVideoInBothTrees() throws Exception {
        save(FILM, "film_000001");
        share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=music_00001"; // a video played before
        MainActivity m = favourites().get();
        RecyclerView rv = page(m).findViewById(R.id.rv_fav);
        List<Cursor> given = lookups(rv.getAdapter());
        // Rebinding makes the rows call getSingleFavData through the recording adapter.
        rv.getAdapter().notifyDataSetChanged(); // the rows bind again
        assertTrue(Ui.waitFor(() -> !given.isEmpty()));

        ArrayList<Object> rows = new ArrayList<>();
        rows.add(new Youtube_Model("http://img/film_000001.png", FILM, "film_000001", "https://www.youtube.com/watch?v=film_000001", ""));
        com.dalleza.videos.trends.hot.movies.two.adapter.Favourite_Adapter two =
                new com.dalleza.videos.trends.hot.movies.two.adapter.Favourite_Adapter(m, rows);
        // The two tree's adapter is built directly and bound once with BrowseTest.bind, with its
        // lookups recorded as well.
        List<Cursor> twos = lookups(two);
        View row = BrowseTest.bind(two, new FrameLayout(m), 0);
        // Both trees' cursors are pooled, so the final loop checks all of them.
        given.addAll(twos);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_like).getVisibility());
        row.findViewById(R.id.iv_share_image).performClick();
        assertTrue(sharedText(shadowOf(m).getNextStartedActivity()).startsWith("https://www.youtube.com/watch?v=film_000001"));
        // Every cursor handed out must have been closed by the adapters.
        for (Cursor c : given) {
            assertTrue(c.isClosed());
        }
    }

    @Test
    public void deleteAllAsksThenEmptiesAndTheListComesBack() {
        save(FILM, "film_000001");
        ActivityController<MainActivity> main = favourites();
        MainActivity m = main.get();
        RecyclerView rv = page(m).findViewById(R.id.rv_fav);
        View msg = page(m).findViewById(R.id.tv_msg);
        m.img_delete.performClick();
        // Answering negative keeps the single row in the table.
        PlayerTest.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db.getFavData().getCount());
        m.img_delete.performClick();
        PlayerTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getFavData().getCount());
        // An empty table hides the list and the delete button and shows the message.
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals(View.GONE, m.img_delete.getVisibility());

        // a video favourited elsewhere, then back on this page
        save(SPORT, "sport_00004");
        // Pausing and resuming must reload from the table and bring back the list and the delete
        // button.
        main.pause().resume();
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.GONE, msg.getVisibility());
        assertEquals(View.VISIBLE, m.img_delete.getVisibility());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void favouritesTableSavesFindsAndDeletesByName() {
        // Single and double quotes in a name check that lookup and delete treat the name as data.
        String quoted = "Rock 'n' Roll \"Live\"";
        save(FILM, "film_000001");
        save(quoted, "music_00002");
        save(SPORT, "sport_00004");
        Cursor all = db.getFavData();
        assertTrue(all.moveToFirst());
        // Columns 0 to 3 are name, link, thumbnail and id, and rows come back in save order.
        assertEquals(FILM + "|https://www.youtube.com/watch?v=film_000001|http://img/film_000001.png|film_000001",
                all.getString(0) + "|" + all.getString(1) + "|" + all.getString(2) + "|" + all.getString(3));
        assertTrue(all.moveToNext());
        assertEquals(quoted, all.getString(0));

        Cursor one = db.getSingleFavData(quoted);
        assertTrue(one.moveToFirst());
        assertEquals("music_00002", one.getString(3));
        assertFalse(one.moveToNext());
        // A prefix of a saved name finds nothing, so a lookup matches the whole name.
        assertFalse(db.getSingleFavData("Paper Boats").moveToFirst());

        // Deleting by name removes only that row. deleteFavData then empties the rest.
        db.deleteDrawDetails(quoted);
        assertEquals(2, db.getFavData().getCount());
        assertFalse(db.getSingleFavData(quoted).moveToFirst());
        db.deleteFavData();
        assertEquals(0, db.getFavData().getCount());
    }
}
