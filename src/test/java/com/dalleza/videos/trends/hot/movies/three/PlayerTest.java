/*
 * Starts YoutubePlayerActivity and SearchActivity under Robolectric and checks playback, related
 * videos, favourites, quality, back and the share icons on a search result row. Before every test,
 * setUp sets the share and Config static fields the player reads, so each player() call opens the
 * same film. Favourite state is checked through DBAdapter cursors, and dialogs are answered with
 * answer(), which clicks a button and then idles the main looper. searchRows runs a search for
 * "short film", and rowTitled finds a result row by its title.
 */
package com.dalleza.videos.trends.hot.movies.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
import com.dalleza.videos.trends.hot.movies.three.activity.SearchActivity;
import com.dalleza.videos.trends.hot.movies.three.share.Config;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.two.activity.YoutubePlayerActivity;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The player, and favourite and share from a result row. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Both the video name the player shows and the key used to look up the favourite in the
     * database.
     */
    static final String FILM = "Paper Boats - Animated Short Film";

    @Before
    public void setUp() throws Exception {
        Backend.pointAppAt(Backend.start());
        share.API_KEY = share.Temp_key; // what the home screen leaves behind
        // Starting with HD off means the first quality click switches to hd720 and the second goes
        // back to tiny.
        YoutubePlayerActivity.is_HD = false;
        // what SearchActivity sets before it starts the player
        Config.YOUTUBE_VIDEO_CODE = "film_000001";
        share.THUMB_URL = "http://img/film_000001.png";
        share.VIDEO_ID = "film_000001";
        share.VIDEO_NAME = FILM;
        share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=film_000001";
    }

    static View row(RecyclerView rv, int i) {
        // Waits until the row at that position is laid out; the view holder is null before then.
        assertTrue(Ui.waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null));
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the button click posted, so the database and the checkbox have
        // changed before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static YoutubePlayerActivity player() {
        // Each call builds a new activity that takes the video from the static fields, which is
        // how a second player can reopen the saved film.
        return Robolectric.buildActivity(YoutubePlayerActivity.class).setup().get();
    }

    @Test
    public void playerCuesTheVideoAndPlaysARelatedOne() {
        YoutubePlayerActivity a = player();
        YouTubePlayerView view = a.findViewById(R.id.youtube_view);
        RecyclerView related = a.findViewById(R.id.recommended_video);
        // Both must hold together: the video is cued and the related list has been filled.
        assertTrue(Ui.waitFor(() -> "film_000001".equals(view.getCuedVideoId()) && related.getAdapter() != null));
        assertEquals(FILM, ((TextView) a.findViewById(R.id.tv_video_name)).getText().toString());
        assertEquals(3, related.getAdapter().getItemCount()); // the other films
        View first = row(related, 0);
        assertEquals("The Last Train - Indie Short Film", title(first));

        // Clicking a related row updates the static video fields to that video, starts a new
        // player and finishes this one.
        first.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("film_000004", Config.YOUTUBE_VIDEO_CODE);
        assertEquals("film_000004", share.VIDEO_ID);
        assertTrue(a.isFinishing());
    }

    @Test
    public void relatedVideosRequestKeepsTheKeyOutOfTheLog() {
        List<String> logged = new ArrayList<>();
        // Collects the messages of OkHttp's java.util.logging logger, so the related-videos
        // request line can be inspected.
        Handler keep = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger okhttp = Logger.getLogger(OkHttpClient.class.getName());
        okhttp.addHandler(keep);
        try {
            RecyclerView related = player().findViewById(R.id.recommended_video);
            assertTrue(Ui.waitFor(() -> related.getAdapter() != null));
        } finally {
            // Removed in finally so that the handler does not stay on the logger and collect
            // messages in later tests.
            okhttp.removeHandler(keep);
        }
        // At least one request line must be logged, or the check below would pass with nothing to
        // look at.
        assertTrue(logged.toString(), logged.stream().anyMatch(m -> m.startsWith("--> GET")));
        assertFalse(logged.toString(), logged.stream().anyMatch(m -> m.contains(share.API_KEY)));
    }

    @Test
    public void favouriteCheckboxSavesAndUnfavouringAsksFirst() {
        YoutubePlayerActivity a = player();
        CheckBox fav = a.findViewById(R.id.cb_fav);
        assertFalse(fav.isChecked());
        fav.performClick();
        DBAdapter db = new DBAdapter(a);
        // The favourite is looked up by video name; column 3 holds the video id.
        Cursor c = db.getSingleFavData(FILM);
        assertTrue(c.moveToFirst());
        assertEquals("film_000001", c.getString(3));

        // opened again on the saved video: the box shows it
        CheckBox again = player().findViewById(R.id.cb_fav);
        assertTrue(again.isChecked());
        again.performClick();
        // Unticking a saved favourite first asks for confirmation.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // The negative button keeps the favourite and the tick.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(again.isChecked());
        assertEquals(1, db.getFavData().getCount());
        again.performClick();
        // The positive button deletes the row and clears the box.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(again.isChecked());
        assertEquals(0, db.getFavData().getCount());
    }

    @Test
    public void playerSharesTogglesQualityAndGoesBack() {
        YoutubePlayerActivity a = player();
        a.findViewById(R.id.iv_share_image).performClick();
        // The share click starts a chooser, and the actual send intent is the one inside
        // EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://www.youtube.com/watch?v=film_000001"));

        TextView qty = a.findViewById(R.id.tv_qty);
        WebView web = a.findViewById(R.id.webView_iframe);
        qty.performClick();
        // With is_HD false at start, this first click loads the hd720 embed and colours the label
        // white.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("embed/film_000001?vq=hd720"));
        assertEquals(a.getResources().getColor(R.color.white), qty.getCurrentTextColor());
        qty.performClick();
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("embed/film_000001?vq=tiny"));
        assertEquals(a.getResources().getColor(R.color.red), qty.getCurrentTextColor());

        // Set to false first, so the assertion after the back click shows that going back sets it
        // to true.
        share.CHECK_BOX = false;
        a.findViewById(R.id.img_back).performClick();
        assertTrue(a.isFinishing());
        assertTrue(share.CHECK_BOX);
    }

    /** A search for "short film": films, in rows of two's Youtube_Adapter. */
    static RecyclerView searchRows(SearchActivity s) {
        ((EditText) s.findViewById(R.id.et_searchable)).setText("short film");
        s.findViewById(R.id.iv_search).performClick();
        RecyclerView rv = s.findViewById(R.id.rv_video);
        // Waits until the adapter exists and holds at least one result.
        assertTrue(Ui.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0));
        return rv;
    }

    static View rowTitled(RecyclerView rv, String t) {
        // The loop has no upper bound: an absent title ends only when row's wait fails at an index
        // with no holder.
        for (int i = 0; ; i++) {
            if (title(row(rv, i)).equals(t)) {
                return row(rv, i);
            }
        }
    }

    @Test
    public void rowLikeSavesUnlikeDeletesAndStateComesFromTheDb() throws Exception {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        // Saved before the search starts, so this row's liked state can only have come from the
        // database.
        db.saveDrawData("Making of a Stop Motion Short", "l", "t", "film_000002");
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = searchRows(s);
        View saved = rowTitled(rv, "Making of a Stop Motion Short");
        View other = rowTitled(rv, FILM);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.iv_like).getVisibility()); // from the DB
        assertEquals(View.GONE, saved.findViewById(R.id.iv_unlike).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.iv_like).getVisibility());

        // The unlike icon saves the row's film; column 1 holds its share link and column 3 its
        // video id.
        other.findViewById(R.id.iv_unlike).performClick();
        assertEquals(View.VISIBLE, other.findViewById(R.id.iv_like).getVisibility());
        Cursor c = db.getSingleFavData(FILM);
        assertTrue(c.moveToFirst());
        assertEquals("https://www.youtube.com/watch?v=film_000001", c.getString(1));
        assertEquals("film_000001", c.getString(3));

        // The like icon deletes that row's favourite and brings the unlike icon back.
        saved.findViewById(R.id.iv_like).performClick();
        assertEquals(View.VISIBLE, saved.findViewById(R.id.iv_unlike).getVisibility());
        assertEquals(1, db.getFavData().getCount()); // FILM only

        // Collects the lookup cursors the adapter uses when its rows bind.
        List<Cursor> given = FavouritesTest.lookups(rv.getAdapter());
        rv.getAdapter().notifyDataSetChanged(); // the rows bind again
        // The list fills as the rows bind again after notifyDataSetChanged, and each cursor in it
        // must be closed by then.
        assertTrue(Ui.waitFor(() -> !given.isEmpty()));
        for (Cursor lookup : given) {
            assertTrue(lookup.isClosed());
        }
    }

    @Test
    public void rowShareIconsSendOrFallBack() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = searchRows(s);
        View r = row(rv, 0);
        r.findViewById(R.id.iv_facebook_share).performClick();
        // When Facebook is not installed, a toast shows and the store page for it opens.
        assertEquals("Facebook have been not installed", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.facebook.katana", shadowOf(s).getNextStartedActivity().getDataString());
        r.findViewById(R.id.iv_instagram_share).performClick();
        assertEquals("Instagram have not been installed", ShadowToast.getTextOfLatestToast());
        r.findViewById(R.id.iv_whatsup_share).performClick();
        assertEquals("Whatsapp have not been installed", ShadowToast.getTextOfLatestToast());

        r.findViewById(R.id.iv_email_share).performClick();
        // Email sharing goes through a chooser wrapping an ACTION_SENDTO intent with a mailto:
        // URI.
        Intent mail = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        r.findViewById(R.id.iv_share_image).performClick();
        Intent any = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(any.getStringExtra(Intent.EXTRA_TEXT).contains("Check out this app!"));
        // The link shared comes from the row that was clicked, not from the static fields setUp
        // filled for the player.
        rowTitled(rv, "Making of a Stop Motion Short").findViewById(R.id.iv_share_image).performClick();
        String text = FavouritesTest.sharedText(shadowOf(s).getNextStartedActivity());
        assertTrue(text.startsWith("https://www.youtube.com/watch?v=film_000002")); // that row's, not the player's

        PackageInfo whatsapp = new PackageInfo(); // installed: the text goes straight to it
        whatsapp.packageName = "com.whatsapp";
        // Once a package named com.whatsapp is installed in the shadow package manager, the same
        // icon sends the text directly instead of showing a toast.
        shadowOf(s.getPackageManager()).installPackage(whatsapp);
        r.findViewById(R.id.iv_whatsup_share).performClick();
        Intent sent = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
    }
}
