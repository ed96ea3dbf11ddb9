/*
 * Opens the "more apps" links of the first entry in share.more_apps_data in rotation, one link per
 * call. The next index is kept under "count" in shared preferences, so successive calls, even
 * across launches, cycle through the list.
 */
package com.dalleza.videos.trends.hot.movies.three.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalleza.videos.trends.hot.movies.three.share.SharedPrefsManager;
import com.dalleza.videos.trends.hot.movies.three.share.share;

public class AccountRedirectActivity {

    private static String[] url_array = {};

    public static void get_url(Context context) {
        SharedPrefsManager sharedPrefsManager = new SharedPrefsManager();
        int count = sharedPrefsManager.getIntegerValue(context, "count");
        // The list can shrink between launches, so an index that fits an older, longer list
        // starts again from 0.
        if (count >= share.more_apps_data.get(0).getSub_category().size()) {
            count = 0;
        }

        if (count == 0) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // An empty link list makes this get(0) throw, and nothing in this method catches it.
            i.setData(Uri.parse(share.more_apps_data.get(0).getSub_category().get(count).getApp_link()));
            context.startActivity(i);
            // Advance and wrap. With 3 links, a stored count of 2 opens the third link, becomes 3,
            // wraps to 0 and is saved as 0.
            count++;
            if (count == share.more_apps_data.get(0).getSub_category().size()) {
                count = 0;
            }
            sharedPrefsManager.saveInteger(context, "count", count);

        } else {

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(share.more_apps_data.get(0).getSub_category().get(count).getApp_link()));
            context.startActivity(i);
            count++;
            if (count == share.more_apps_data.get(0).getSub_category().size()) {
                count = 0;
            }
            sharedPrefsManager.saveInteger(context, "count", count);
        }
    }
}
