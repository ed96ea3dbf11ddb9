package com.dalleza.videos.trends.hot.movies.three.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small int and String settings kept in one preferences file.
 */
public class SharedPrefsManager {

    /**
     * Renaming this file leaves every value saved under the old name behind.
     */
    private static final String PREFS_NAME = "app_prefs";

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored int, or 0 when nothing was saved under the key.
     */
    public int getIntegerValue(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    public void saveInteger(Context context, String key, int value) {
        // apply() writes in the background, but a read straight afterwards already sees the new
        // value in memory.
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public void saveString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }
}
