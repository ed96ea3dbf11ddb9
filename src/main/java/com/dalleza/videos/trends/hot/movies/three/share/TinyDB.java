/*
 * Saves and loads lists of AdListDataResponse as JSON strings in the default SharedPreferences,
 * using one Gson instance in both directions. putAdListObject writes a list under a key and
 * getAdListObject reads it back. For a missing, empty or unreadable value the read returns an
 * empty list, never null.
 */
package com.dalleza.videos.trends.hot.movies.three.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalleza.videos.trends.hot.movies.three.response.AdListDataResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Keeps lists of ads in SharedPreferences as JSON.
 */
public class TinyDB {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The list saved under the key; an empty list when there is none or it cannot be read.
     */
    public ArrayList<AdListDataResponse> getAdListObject(String key) {
        String json = preferences.getString(key, null);
        if (json == null || json.equals("")) {
            return new ArrayList<>();
        }
        try {
            // The TypeToken keeps the generic element type, so Gson builds AdListDataResponse
            // objects instead of plain maps.
            Type type = new TypeToken<ArrayList<AdListDataResponse>>() {
            }.getType();
            ArrayList<AdListDataResponse> list = gson.fromJson(json, type);
            return list != null ? list : new ArrayList<AdListDataResponse>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void putAdListObject(String key, ArrayList<AdListDataResponse> list) {
        // A null list is stored as "[]", so a later read of this key yields an empty list.
        String json = gson.toJson(list != null ? list : new ArrayList<AdListDataResponse>());
        preferences.edit().putString(key, json).apply();
    }
}
