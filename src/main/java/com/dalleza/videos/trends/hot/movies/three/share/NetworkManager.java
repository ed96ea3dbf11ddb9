/*
 * Two static helpers around connectivity that share no state. One reports whether the device has
 * an active network that is connected or still connecting. The other shows a dialog whose Settings
 * button opens the wireless settings screen and whose Cancel button closes it.
 */
package com.dalleza.videos.trends.hot.movies.three.share;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetworkManager {

    /**
     * True when the device has an active network that is connected, or about to be.
     */
    public static boolean isInternetConnected(Context context) {
        // A null context gives false instead of an exception, so a caller without a context treats
        // the device as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and that case is also reported as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null. isConnectedOrConnecting also
        // counts a link still being set up, so true does not promise a finished connection.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Tells the user there is no connection and offers to open the network settings.
     */
    public static void showInternetSettingsAlert(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Internet is not enabled. Do you want to go to the settings menu?");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The context must be able to host a window, such as an Activity. It is final so the
        // anonymous listener can capture it.
        builder.show();
    }
}
