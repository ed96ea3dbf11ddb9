/*
 * Covers the start-up screens under Robolectric: what the application sets up, the ad grid of
 * NewSplashActivity and SplashHomeActivity, their exit dialogs, the full-screen ad, and the
 * rotating indexes kept in the app_prefs preferences. setUp points the app at a started Backend
 * and clears the static ad state. start builds an activity, and settle holds the test until the ad
 * request has an outcome and no AsyncTask is running; tearDown checks that again. Offline cases
 * swap the active network through setNetwork, and some tests rewrite APIRequest.adsURL to reach
 * another server or a closed port.
 */
package com.dalleza.videos.trends.hot.movies.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalleza.videos.trends.hot.movies.three.activity.FullScreenAdActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.NewSplashActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.SplashHomeActivity;
import com.dalleza.videos.trends.hot.movies.three.api.APIRequest;
import com.dalleza.videos.trends.hot.movies.three.response.AdListDataResponse;
import com.dalleza.videos.trends.hot.movies.three.share.GlobalData;
import com.dalleza.videos.trends.hot.movies.three.share.TinyDB;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.onesignal.OneSignal;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    static final String PKG = "com.dalleza.videos.trends.hot.movies.three";
    /**
     * Prefix of a store details link; the tests append a package name to it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * The market: scheme link to this app's own page, which the rating actions are expected to
     * open.
     */
    static final String MARKET = "market://details?id=" + PKG;

    Application app;

    @Before
    public void setUp() throws Exception {
        Backend.pointAppAt(Backend.start());
        app = RuntimeEnvironment.getApplication();
        // These statics outlive an activity, so clearing them keeps a list or link from an earlier
        // test out of this test's counts.
        GlobalData.full_ad.clear();
        share.more_apps_data.clear();
        share.url = null;
    }

    @After
    public void tearDown() {
        // Asserted here so that a test leaving a task running fails itself instead of stalling the
        // next test's tasks.
        assertTrue(Ui.waitFor(SplashTest::tasksDone));
    }

    /** No AsyncTask runs: an image download outliving its test would block the next tests' tasks. */
    static boolean tasksDone() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Both counts are needed, because a task still waiting in the queue is not yet active.
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    <T extends Activity> T start(Class<T> cls) {
        return settle(Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get());
    }

    /** Waits for the ad answer (grid laid out, grid hidden or no-connection panel) and the image downloads. */
    static <T extends Activity> T settle(T a) {
        RecyclerView grid = a.findViewById(R.id.rv_load_ads);
        // Any one of the three outcomes ends the wait, but only once no AsyncTask remains, so the
        // image downloads started by the answer have also finished.
        assertTrue(Ui.waitFor(() -> (a.findViewById(R.id.ll_no_connection).getVisibility() == View.VISIBLE
                || a.findViewById(R.id.ll_adview).getVisibility() == View.INVISIBLE
                || grid.findViewHolderForAdapterPosition(0) != null) && tasksDone()));
        shadowOf(Looper.getMainLooper()).idle(); // what the last task posted as it ended
        return a;
    }

    static Intent next(Activity a) {
        // Removes and returns the next recorded start intent, or null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    static String className(Intent i) {
        return i.getComponent().getClassName();
    }

    Dialog back(Activity a) {
        // NewSplashActivity gets a real back key press, down then up, so its key handling runs;
        // the other activities are driven through onBackPressed.
        if (a instanceof NewSplashActivity) {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            a.onBackPressed();
        }
        Dialog d = ShadowDialog.getLatestDialog();
        // Each back press must leave a dialog showing, whose buttons the callers then press.
        assertTrue(d.isShowing());
        return d;
    }

    NetworkInfo setNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo was = cm.getActiveNetworkInfo();
        // Passing null leaves no active network; the returned info lets a test go back online.
        shadowOf(cm).setActiveNetworkInfo(info);
        return was;
    }

    SharedPreferences prefs() {
        // The preferences file from which the tests read the ad index and the more-apps count.
        return app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void startUpRegistersPushHandlerCacheImageLoaderAndInterstitial() {
        MainApplication m = (MainApplication) app;
        assertTrue(OneSignal.getNotificationOpenedHandler() instanceof MainApplication.ExampleNotificationOpenedHandler);
        assertTrue(new File(app.getCacheDir(), "imgcachedir").isDirectory());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(m.mInterstitialAd);
        assertNotNull(m.ins_adRequest);
    }

    @Test
    public void newSplashShowsAdGridKeepsItAndStartOpensMainOncePermitted() {
        NewSplashActivity a = start(NewSplashActivity.class);
        RecyclerView grid = a.findViewById(R.id.rv_load_ads);
        assertEquals(6, grid.getAdapter().getItemCount());
        TextView name = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_app_name);
        assertEquals("Studio Tunes Player", name.getText().toString());
        // The grid's six ads are also stored under splash_ad_data, the list that later tests reuse
        // as the cached one.
        assertEquals(6, new TinyDB(app).getAdListObject("splash_ad_data").size());

        a.findViewById(R.id.start_app).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Index 1 of the requested permissions must be write storage; both are granted and the
        // result is delivered by hand, since Robolectric does not answer a permission request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[1]);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), className(next(a)));
    }

    @Test
    public void newSplashOfflineShowsNoConnectionPanelAndRetryLoadsTheGrid() {
        NetworkInfo online = setNetwork(null);
        NewSplashActivity a = start(NewSplashActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_no_connection).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_ad_data).getVisibility());

        setNetwork(online);
        // Once back online, the retry must load the same six ads and hide the panel.
        a.findViewById(R.id.tv_retry_start).performClick();
        settle(a);
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.rv_load_ads)).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_connection).getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void adIconsTakeTheirSizeOnADenseScreen() {
        NewSplashActivity a = start(NewSplashActivity.class);
        RecyclerView grid = a.findViewById(R.id.rv_load_ads);
        List<AdListDataResponse> ads = new TinyDB(app).getAdListObject("splash_ad_data");
        // Both trees' adapters are set in turn on the same grid with the cached ads, so each one
        // is measured at the xhdpi density.
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(grid.getAdapter(),
                new com.dalleza.videos.trends.hot.movies.two.adapter.SplashAdImageAdapter(a, ads))) {
            grid.setAdapter(adapter);
            // The progress bar going away marks the icon's load as done, and the icon's height is
            // read only after that.
            assertTrue(Ui.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null
                    && grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progressBar).getVisibility() == View.GONE));
            View icon = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_ad_image);
            assertEquals(a.getResources().getDimensionPixelSize(R.dimen.ad_icon_size), icon.getLayoutParams().height); // 80 px
        }
    }

    @Test
    public void newSplashExitDialogRatesOpensMoreAppsAndGoesHome() {
        NewSplashActivity a = start(NewSplashActivity.class);
        Dialog d = back(a);
        // Back only opens the dialog; the activity keeps running until the no button is pressed.
        assertFalse(a.isFinishing());
        ViewGroup smileys = d.findViewById(R.id.smile_rating);
        // The smiley at child 1 thanks the user without starting anything, while child 4 opens the
        // store page; the assertions cover only these two children.
        smileys.getChildAt(1).performClick();
        assertEquals("Thanks for review", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        smileys.getChildAt(4).performClick();
        assertEquals(MARKET, next(a).getDataString());

        d.findViewById(R.id.btn_yes).performClick();
        // Yes opens the first more-apps link.
        assertEquals(STORE + "com.example.studiotunes", next(a).getDataString());

        back(a).findViewById(R.id.btn_no).performClick();
        // No sends the user to the home screen and finishes the activity.
        assertTrue(next(a).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(a.isFinishing());
    }

    @Test
    public void splashHomeStartOpensMainThenTheFullScreenAd() {
        SplashHomeActivity a = start(SplashHomeActivity.class);
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.rv_load_ads)).getAdapter().getItemCount());
        a.findViewById(R.id.start).performClick();
        // Start records two launches: the full-screen ad intent must be read first, then the main
        // screen.
        assertEquals(FullScreenAdActivity.class.getName(), className(next(a)));
        assertEquals(MainActivity.class.getName(), className(next(a)));
    }

    @Test
    public void splashHomeExitDialogRatesTriesMoreAndCloses() {
        SplashHomeActivity a = start(SplashHomeActivity.class);
        back(a).findViewById(R.id.tv_rate).performClick();
        assertEquals(MARKET, next(a).getDataString());
        back(a).findViewById(R.id.tv_yes).performClick();
        assertEquals(MARKET, next(a).getDataString());
        back(a).findViewById(R.id.tv_no).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tapOnSplashAdOpensItsAppLink() {
        SplashHomeActivity a = start(SplashHomeActivity.class);
        RecyclerView grid = a.findViewById(R.id.rv_load_ads);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_ad_image).performClick();
        assertEquals(STORE + "com.example.dailylaughs", next(a).getDataString());
    }

    @Test
    public void fullScreenAdShowsImageOpensLinkAndCloses() {
        SplashHomeActivity s = start(SplashHomeActivity.class);
        assertTrue(Ui.waitFor(() -> GlobalData.full_ad.size() == 3)); // the downloads' results reach the main looper last
        s.findViewById(R.id.start).performClick();
        // The full-screen ad is built from the intent that the start click recorded.
        FullScreenAdActivity a = Robolectric.buildActivity(FullScreenAdActivity.class, next(s)).setup().get();
        ImageView image = a.findViewById(R.id.iv_full_ad);
        assertNotNull(image.getDrawable());
        image.performClick();
        assertEquals(STORE + "com.example.studiotunes", next(a).getDataString());
        a.findViewById(R.id.tv_close_ad).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fullScreenAdIndexRotatesAndWrapsWhenTheListShrank() {
        start(SplashHomeActivity.class);
        SplashHomeActivity a = start(SplashHomeActivity.class); // a second launch, with the cached list
        assertTrue(Ui.waitFor(() -> GlobalData.full_ad.size() == 3));
        // With three full ads, each start click takes the next index and wraps after 2. The
        // preference holds the next position, so after 0, 1, 2, 0 it reads 1.
        for (int expected : new int[] {0, 1, 2, 0}) {
            a.findViewById(R.id.start).performClick();
            assertEquals(expected, GlobalData.AD_index);
        }
        assertEquals(1, prefs().getInt("index", -1));
        a.findViewById(R.id.start).performClick();
        a.findViewById(R.id.start).performClick();
        // Two more clicks store 3, then the list is cut to two items. The stored 3 is past the
        // end, so the next click falls back to 0 and stores 1.
        GlobalData.full_ad.remove(2);
        a.findViewById(R.id.start).performClick();
        assertEquals(0, GlobalData.AD_index);
        assertEquals(1, prefs().getInt("index", -1));

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage already granted, start_app on NewSplashActivity takes index 1 itself. A
        // permission result with code 111 then moves on to 2, leaving 3 stored.
        NewSplashActivity n = start(NewSplashActivity.class);
        n.findViewById(R.id.start_app).performClick();
        assertEquals(1, GlobalData.AD_index);
        n.onRequestPermissionsResult(111, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(2, GlobalData.AD_index);
        assertEquals(3, prefs().getInt("index", -1));
    }

    @Test
    public void moreAppsLinksOpenInRotation() {
        NewSplashActivity a = start(NewSplashActivity.class);
        // The three more-apps links open in turn and the fourth wraps to the first, leaving the
        // count at 1.
        for (String p : new String[] {"studiotunes", "dailylaughs", "playfield", "studiotunes"}) {
            back(a).findViewById(R.id.btn_yes).performClick();
            assertEquals(STORE + "com.example." + p, next(a).getDataString());
        }
        assertEquals(1, prefs().getInt("count", -1));

        prefs().edit().putInt("count", 5).commit(); // saved while the list was longer
        // A saved count of 5 lies past the three links, so the first link opens and the count goes
        // back to 1.
        back(a).findViewById(R.id.btn_yes).performClick();
        assertEquals(STORE + "com.example.studiotunes", next(a).getDataString());
        assertEquals(1, prefs().getInt("count", -1));
    }

    @Test
    public void adAnswerWithoutStatusOneHidesTheGridAndKeepsItsUrlForTryMore() throws Exception {
        // A copy of the server data files, with ads.json replaced by an empty apps list and served
        // on a free port, gives an ad answer with no status field.
        Path data = Files.createTempDirectory("ads");
        for (String f : new String[] {"apps.json", "home.json", "videos.json"}) {
            Files.copy(Paths.get("stubs/server/data", f), data.resolve(f));
        }
        Files.write(data.resolve("ads.json"), "{\"apps\": []}".getBytes("UTF-8"));
        StubServer other = StubServer.start(0, data.toFile());
        try {
            // Only the scheme and host of adsURL are swapped; its path is kept.
            APIRequest.adsURL = APIRequest.adsURL.replaceFirst("^http://[^/]*", other.address());
            SplashHomeActivity a = start(SplashHomeActivity.class);
            // Without status one, share.url takes this app's own store page, and the dialog's yes
            // button then opens it.
            assertEquals(STORE + PKG, share.url);
            assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_adview).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.iv_half_logo).getVisibility());
            back(a).findViewById(R.id.tv_yes).performClick();
            assertEquals(STORE + PKG, next(a).getDataString());
        } finally {
            other.stop();
        }
    }

    @Test
    public void failedAdRequestShowsTheNoConnectionPanel() throws Exception {
        int port;
        // The socket is closed at once, so the port is free but nothing listens on it and the ad
        // request fails.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        APIRequest.adsURL = APIRequest.adsURL.replaceFirst("^http://[^/]*", "http://127.0.0.1:" + port);
        for (Class<? extends Activity> cls : new Class[] {SplashHomeActivity.class, NewSplashActivity.class}) {
            Activity a = start(cls);
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_no_connection).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.ll_ad_data).getVisibility());
        }
    }

    @Test
    public void twoSplashHomeDownloadFromTheCacheEndingAfterTheAnswerKeepsToItsOwnList() throws Exception {
        Class<com.dalleza.videos.trends.hot.movies.two.activity.SplashHomeActivity> cls =
                com.dalleza.videos.trends.hot.movies.two.activity.SplashHomeActivity.class;
        // The first launch stores six ads, and doubling them gives a cached list of twelve.
        start(cls); // caches the six ads
        TinyDB db = new TinyDB(app);
        ArrayList<AdListDataResponse> cached = db.getAdListObject("splash_ad_data");
        cached.addAll(db.getAdListObject("splash_ad_data")); // twelve, full images at 0, 1, 3, 6, 7, 9
        // This loopback socket accepts a connection but never answers. The last cached full image
        // points at it, so the pass that loads from the cache stalls on that image.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            cached.get(11).setFull_thumb_image("http://127.0.0.1:" + silent.getLocalPort() + "/full.png");
            db.putAdListObject("splash_ad_data", cached);
            // accept runs on another thread, and its future completes once the cache pass
            // connects.
            Future<Socket> asked = ForkJoinPool.commonPool().submit(silent::accept);
            NetworkInfo online = setNetwork(null);
            // Offline, the activity has only the cached list to start from.
            Activity a = Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
            assertTrue(Ui.waitFor(asked::isDone)); // the pass from the cache waits on its last image
            setNetwork(online);
            a.findViewById(R.id.tv_retry_start).performClick();
            assertTrue(Ui.waitFor(() -> ((RecyclerView) a.findViewById(R.id.rv_load_ads)).getAdapter() != null));
            // Closing the accepted connection lets the stalled cache pass end only now, after the
            // network answer has set the adapter.
            asked.get().close(); // that pass ends now, after the answer brought six ads
            settle(a);
        }
        // Three full ads means the late cache pass did not put its twelve-item list's images in
        // place of those from the answer.
        assertEquals(3, GlobalData.full_ad.size());
    }

    @Test
    public void offlineStartShowsAFullScreenAdFromTheCachedList() {
        start(SplashHomeActivity.class);
        GlobalData.full_ad.clear();
        // The first launch cached the ads. With full_ad cleared and no network, the second launch
        // must still open a full-screen ad from that cache.
        setNetwork(null);
        SplashHomeActivity a = start(SplashHomeActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_no_connection).getVisibility());
        a.findViewById(R.id.start).performClick();
        assertEquals(FullScreenAdActivity.class.getName(), className(next(a)));
    }
}
