package com.dalleza.videos.trends.hot.movies.three.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite videos, kept in the database file "Cartoon.sql" (the splash screens copy an
 * empty one from the assets when the file is missing).
 *
 * The constructor only keeps the context: activities create this adapter in field initialisers,
 * before onCreate, when the context cannot be used yet. The database is opened on first use.
 */
public class DBAdapter {

    /**
     * Must match the file name ImportDatabase writes, or the copied asset is never opened.
     */
    public static final String DATABASE_NAME = "Cartoon.sql";
    /**
     * Raising this runs onUpgrade, which only creates the table if it is missing; existing rows
     * and columns are kept.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_FAVOURITE = "favourite";
    public static final String KEY_NAME = "name";
    public static final String KEY_LINK = "link";
    public static final String KEY_THUMB = "thumb";
    public static final String KEY_ID = "id";

    // Callers read the rows by index: 0 = name, 1 = link, 2 = thumb, 3 = id.
    private static final String[] FAV_COLUMNS = {KEY_NAME, KEY_LINK, KEY_THUMB, KEY_ID};

    /**
     * No key or unique column, so saving the same video twice stores two rows, and the name
     * lookups and deletes match all of them.
     */
    private static final String CREATE_TABLE_FAVOURITE = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVOURITE + " ("
            + KEY_NAME + " TEXT, "
            + KEY_LINK + " TEXT, "
            + KEY_THUMB + " TEXT, "
            + KEY_ID + " TEXT)";

    private final Context context;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        this.context = context;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            // A rollback journal rather than WAL, so no -wal file is left beside the database
            // when the splash copies the asset over it.
            setWriteAheadLoggingEnabled(false);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_FAVOURITE);
        }

        /**
         * Never alters or drops anything, so a changed column needs its own SQL here.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(CREATE_TABLE_FAVOURITE);
        }
    }

    /**
     * Uses the application context so the helper does not hold an activity. Returns this so calls
     * can be chained.
     */
    public DBAdapter open() throws SQLException {
        if (dbHelper == null) {
            Context appContext = context.getApplicationContext();
            dbHelper = new DatabaseHelper(appContext != null ? appContext : context);
        }
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * dbHelper is kept, so a later getDatabase reopens through the same helper.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        db = null;
    }

    /**
     * Reopens after close() or after the handle was closed elsewhere, so callers never check
     * first.
     */
    private SQLiteDatabase getDatabase() {
        if (db == null || !db.isOpen()) {
            open();
        }
        return db;
    }

    /**
     * Adds a favourite video.
     */
    public void saveDrawData(String name, String link, String thumb, String id) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_LINK, link);
        values.put(KEY_THUMB, thumb);
        values.put(KEY_ID, id);
        getDatabase().insert(TABLE_FAVOURITE, null, values);
    }

    /**
     * All favourites, oldest first, with the columns name, link, thumb, id in that order.
     */
    public Cursor getFavData() {
        // The caller must close the cursor.
        return getDatabase().query(TABLE_FAVOURITE, FAV_COLUMNS, null, null, null, null, "rowid");
    }

    /**
     * The favourites whose name equals the given one.
     */
    public Cursor getSingleFavData(String name) {
        // In SQL "name = NULL" never matches, so a null name needs IS NULL.
        if (name == null) {
            return getDatabase().query(TABLE_FAVOURITE, FAV_COLUMNS, KEY_NAME + " IS NULL", null, null, null, null);
        }
        return getDatabase().query(TABLE_FAVOURITE, FAV_COLUMNS, KEY_NAME + " = ?", new String[]{name}, null, null, null);
    }

    /**
     * Removes the favourites with the given name.
     */
    public void deleteDrawDetails(String name) {
        // Same null rule as getSingleFavData.
        if (name == null) {
            getDatabase().delete(TABLE_FAVOURITE, KEY_NAME + " IS NULL", null);
        } else {
            getDatabase().delete(TABLE_FAVOURITE, KEY_NAME + " = ?", new String[]{name});
        }
    }

    /**
     * Removes every favourite.
     */
    public void deleteFavData() {
        getDatabase().delete(TABLE_FAVOURITE, null, null);
    }
}
