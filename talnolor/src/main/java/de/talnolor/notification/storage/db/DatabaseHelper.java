/*
 * Keeps one SQLite helper per process for the notifications database. The first database open
 * creates the single channels table, keyed by a text id. A raised version drops that table and
 * creates it again.
 */
package de.talnolor.notification.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the notification database, which holds the push channels.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "notifications.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the shared helper from holding on to the activity or
            // service that first asked for it.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE channels (id TEXT PRIMARY KEY, name TEXT, address TEXT, active INTEGER, "
                + "type TEXT, subscription_types TEXT, language TEXT, options TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored channels before the table is made anew.
        db.execSQL("DROP TABLE IF EXISTS channels");
        onCreate(db);
    }
}
