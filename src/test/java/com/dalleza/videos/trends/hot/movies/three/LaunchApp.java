package com.dalleza.videos.trends.hot.movies.three;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: Robolectric plays the host. It creates MainApplication from the manifest, starts the
 * launcher activity (-Dactivity=SplashHomeActivity for the second launcher entry), lets the app
 * talk to the stand-in server (-Dbackend=http://HOST:PORT, or one started here), waits until the
 * screen has settled, prints the texts it shows and writes target/launch.png.
 *   mvn -q test -Dtest=LaunchApp
 * Surefire's default run skips it: its name does not end in Test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Backend.pointAppAt(Backend.start());
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The leading dot matches only a whole simple name, so ".NewSplashActivity" does not match
        // "OldNewSplashActivity".
        String wanted = "." + System.getProperty("activity", "NewSplashActivity");
        String name = null;
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            // There is no break: if several launcher entries match, the last one wins.
            if (info.activityInfo.name.endsWith(wanted)) {
                name = info.activityInfo.name;
            }
        }
        if (name == null) {
            // Fails with the suffix that was asked for, rather than starting nothing.
            throw new IllegalArgumentException("no launcher activity " + wanted);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // The intent keeps the launcher action and category, as a home screen sends them.
        Activity activity = Robolectric.buildActivity(cls, new Intent(launcher).setClassName(app, name)).setup().get();

        View decor = activity.getWindow().getDecorView();
        // Data arrives asynchronously, so texts are read only after the screen stops changing.
        String shown = settle(decor);
        System.out.println("LaunchApp: " + name);
        System.out.print(shown);
        // A dialog has its own window, so its texts are not under decor.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.print("dialog:\n" + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
        }

        // Width and height come from layout during setup(). A zero size would make createBitmap
        // throw IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The path is relative to the working directory. If target/ does not exist,
        // FileNotFoundException is thrown.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("LaunchApp: wrote target/launch.png");
    }

    /** Runs the main looper until the screen stays the same for two seconds (at most 30 s). */
    static String settle(View root) throws InterruptedException {
        String last = "";
        String lastTree = "";
        long stableSince = System.currentTimeMillis();
        long end = stableSince + 30000;
        // Gives up after 30 s even if the screen never settles, and returns the last texts seen.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 2000) {
            // idleFor advances the looper clock by 100 ms, running timed posts such as the
            // carousel. The sleep gives background request threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            String now = texts(root, new StringBuilder()).toString();
            String tree = tree(root, new StringBuilder()).toString();
            // Texts alone miss image-only rows filling in. The tree catches visibility and
            // child-count changes.
            if (!now.equals(last) || !tree.equals(lastTree)) {
                last = now;
                lastTree = tree;
                stableSince = System.currentTimeMillis();
            }
        }
        return last;
    }

    /** Which views show, and how many children each has: what changes when data arrives. */
    static StringBuilder tree(View view, StringBuilder out) {
        // Visibility is written as its int value: VISIBLE 0, INVISIBLE 4, GONE 8. A shown group
        // with one gone child gives "0(8)".
        out.append(view.getVisibility());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            out.append('(');
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), out);
            }
            out.append(')');
        }
        return out;
    }

    static StringBuilder texts(View view, StringBuilder out) {
        // A hidden view's whole subtree is skipped, including visible children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }
}
