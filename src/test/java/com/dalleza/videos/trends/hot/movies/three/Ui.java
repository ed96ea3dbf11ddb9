package com.dalleza.videos.trends.hot.movies.three;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: Robolectric's main looper is paused, so requests answered on OkHttp's threads,
 * image loads and timers only reach the screen while the looper runs and its clock moves on.
 */
public final class Ui {

    private Ui() {
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds (at most 20 s). */
    public static boolean waitFor(BooleanSupplier condition) {
        // A wall-clock limit: the looper clock below moves in 100 ms steps and runs no deadline of
        // its own.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs every main-looper task due within the next 100 ms, including posted callbacks
            // and timers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // Gives OkHttp's threads real time to answer before the next step.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag for the caller.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The class name of the next activity the given one started. */
    public static String started(Activity a) {
        // Removes that intent from the queue. A second call gives the activity started after it.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The text of the TextView with that id inside v. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
