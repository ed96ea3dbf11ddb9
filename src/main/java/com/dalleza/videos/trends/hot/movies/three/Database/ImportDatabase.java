package com.dalleza.videos.trends.hot.movies.three.Database;

import com.dalleza.videos.trends.hot.movies.three.activity.NewSplashActivity;
import com.dalleza.videos.trends.hot.movies.three.activity.SplashHomeActivity;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the empty database from the assets to the path DBAdapter uses. The splash screens open
 * the asset into their static databaseInputStream1 just before calling copyDataBase().
 */
public class ImportDatabase {

    private static final String DEFAULT_PACKAGE = "com.dalleza.videos.trends.hot.movies.three";

    /**
     * Overwrites any existing file. Throws IOException when no splash has set a stream.
     */
    public static void copyDataBase() throws IOException {
        InputStream input = takeSplashStream();
        if (input == null) {
            throw new IOException("No database stream to copy");
        }

        // The splash sets share.PACKAGE_NAME in onCreate, before its onResume starts the copy.
        String packageName = share.PACKAGE_NAME;
        if (packageName == null || packageName.equals("")) {
            packageName = DEFAULT_PACKAGE;
        }
        // For example /data/data/com.dalleza.videos.trends.hot.movies.three/databases/Cartoon.sql.
        // FileOutputStream does not create the databases folder; if it is missing this throws
        // FileNotFoundException.
        String outFileName = "/data/data/" + packageName + "/databases/" + DBAdapter.DATABASE_NAME;

        OutputStream output = null;
        try {
            output = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } finally {
            if (output != null) {
                output.close();
            }
            input.close();
        }
    }

    /**
     * Returns the first databaseInputStream1 that a splash screen has set, and sets that field
     * back to null so a later call never reuses a consumed stream.
     */
    private static InputStream takeSplashStream() {
        InputStream stream;
        if (SplashHomeActivity.databaseInputStream1 != null) {
            stream = SplashHomeActivity.databaseInputStream1;
            SplashHomeActivity.databaseInputStream1 = null;
        } else if (NewSplashActivity.databaseInputStream1 != null) {
            stream = NewSplashActivity.databaseInputStream1;
            NewSplashActivity.databaseInputStream1 = null;
        } else {
            // This last field may be null as well; copyDataBase then throws.
            stream = com.dalleza.videos.trends.hot.movies.two.activity.SplashHomeActivity.databaseInputStream1;
            com.dalleza.videos.trends.hot.movies.two.activity.SplashHomeActivity.databaseInputStream1 = null;
        }
        return stream;
    }
}
