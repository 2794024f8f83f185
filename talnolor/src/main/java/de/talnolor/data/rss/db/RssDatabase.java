/*
 * Defines the SQLite schema for RSS images, channels and items and hands out one shared helper for
 * it. Callers pair openDatabase with closeDatabase, and the database is closed only when the last
 * open is matched by a close. onCreate builds version 4 in full. onUpgrade adds columns step by
 * step and rebuilds every table in all other cases, including downgrades.
 */
package de.talnolor.data.rss.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RssDatabase extends SQLiteOpenHelper {
    private static RssDatabase instance = null;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase.
     */
    private int openCount;

    /**
     * Creates the helper on the first call and returns that same object on every later call.
     */
    public static RssDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new RssDatabase(context);
        }
        return instance;
    }

    private RssDatabase(Context context) {
        // The stored version is compared with 4 to choose between onCreate, onUpgrade and
        // onDowngrade.
        super(context, "rss.db", null, 4);
    }

    public synchronized SQLiteDatabase openDatabase() {
        openCount++;
        return getWritableDatabase();
    }

    public synchronized void closeDatabase(SQLiteDatabase db) {
        openCount--;
        // Earlier closes only lower the count, so another caller's handle stays usable; two opens
        // followed by one close leave the database open.
        if (openCount == 0 && db != null && db.isOpen()) {
            db.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE images (_id TEXT PRIMARY KEY," +
              "url TEXT," +
              "external_url TEXT," +
              "data BLOB)");
        db.execSQL("CREATE TABLE rsschannels (id TEXT PRIMARY KEY," +
              "name TEXT NOT NULL," +
              "link TEXT," +
              "url TEXT NOT NULL," +
              "subscribable INTEGER DEFAULT 0," +
              "automatic_display INTEGER DEFAULT 0," +
              "description TEXT," +
              "pubdate INTEGER," +
              "list_position INTEGER DEFAULT 1," +
              "icon INTEGER," +
              "pushId TEXT," +
              "hasUnread INTEGER DEFAULT 0," +
              "autoSubscribed INTEGER DEFAULT 0," +
              "hasSubscribed INTEGER DEFAULT 0," +
              "FOREIGN KEY(icon) REFERENCES images(_id))");
        // An item's channel points to rsschannels.id, and its image, like a channel's icon, points
        // to images._id.
        db.execSQL("CREATE TABLE rssitems (guid TEXT PRIMARY KEY," +
              "channel TEXT NOT NULL," +
              "title TEXT," +
              "link TEXT," +
              "description TEXT," +
              "pubdate INTEGER," +
              "image INTEGER," +
              "category TEXT," +
              "read_date INTEGER DEFAULT -1," +
              "list_position INTEGER DEFAULT 1," +
              "FOREIGN KEY(channel) REFERENCES rsschannels(id)," +
              "FOREIGN KEY(image) REFERENCES images(_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The blocks run in order, so an upgrade from 1 to 4 adds link, then hasUnread, then both
        // subscription columns; an upgrade from 3 adds only the last two.
        if (oldVersion <= 1 && newVersion >= 2) {
            db.execSQL("ALTER TABLE rsschannels ADD COLUMN link TEXT");
        }
        if (oldVersion <= 2 && newVersion >= 3) {
            db.execSQL("ALTER TABLE rsschannels ADD COLUMN hasUnread INTEGER DEFAULT 0");
        }
        if (oldVersion <= 3 && newVersion >= 4) {
            db.execSQL("ALTER TABLE rsschannels ADD COLUMN autoSubscribed INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE rsschannels ADD COLUMN hasSubscribed INTEGER DEFAULT 0");

        } else {
            // Reached when the step to 4 does not apply, as in a downgrade from 5 to 4. Tables
            // that reference others are dropped before the images table, then all are recreated
            // empty.
            db.execSQL("DROP TABLE IF EXISTS rssitems");
            db.execSQL("DROP TABLE IF EXISTS rsschannels");
            db.execSQL("DROP TABLE IF EXISTS images");
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any downgrade runs onUpgrade, which falls into the drop-and-recreate branch.
        onUpgrade(db, oldVersion, newVersion);
    }
}
