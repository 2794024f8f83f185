/*
 * Refreshes the GTFS tables of GtfsDb from a zipped feed at a URL. getInstance hands out one
 * shared updater and swaps its URL. update() starts a worker thread unless the updating flag shows
 * one running. That thread saves the zip in the cache directory and imports it, and only then
 * stores the URL and the server's Last-Modified time in shared preferences. The next download
 * sends that time as If-Modified-Since, and a 304 answer ends the run without touching the tables.
 */
package co.tallato.gtfs;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Keeps the GTFS timetable in GtfsDb up to date. update() downloads the feed zip from the URL on a
 * background thread, asking the server only for a feed newer than the last one imported, and
 * replaces the tables' content with the feed's in one transaction, so readers see either the old
 * or the new timetable.
 */
public class GtfsUpdater_new {

    private static final String TAG = GtfsUpdater_new.class.getSimpleName();
    private static final String PREFERENCES = "gtfs_updater";
    private static final String KEY_LAST_MODIFIED = "last_modified";
    private static final String KEY_FEED_URL = "feed_url";
    /**
     * Used for both the connect and the read timeout, so a stalled server ends the run with an
     * IOException and the updating flag is released.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    private static GtfsUpdater_new instance;

    /**
     * Holds the application context taken in the constructor, since the static instance keeps this
     * object for the life of the process.
     */
    private final Context context;
    private String feedUrl;
    /**
     * Guarded by this object's monitor; it is true from the moment update() claims a run until
     * that run's thread finishes.
     */
    private boolean updating;

    private GtfsUpdater_new(Context context, String feedUrl) {
        this.context = context.getApplicationContext();
        this.feedUrl = feedUrl;
    }

    /**
     * One updater per process; a later call with another URL points it at that URL.
     */
    public static synchronized GtfsUpdater_new getInstance(Context context, String feedUrl) {
        if (instance == null) {
            instance = new GtfsUpdater_new(context, feedUrl);
        } else {
            instance.feedUrl = feedUrl;
        }
        return instance;
    }

    /**
     * Starts an update unless one is running. Without a URL there is nothing to fetch and the
     * timetable stays as it is.
     */
    public void update() {
        // Read once so the thread uses this call's URL even if getInstance changes feedUrl in the
        // meantime.
        final String url = feedUrl;
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "update: no GTFS feed URL, keeping the current timetable");
            return;
        }
        // Checking and setting the flag in one synchronized block keeps two concurrent calls from
        // both starting a thread.
        synchronized (this) {
            if (updating) {
                return;
            }
            updating = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadAndImport(url);
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "update: GTFS update from " + url + " failed", e);
                } finally {
                    // Cleared in the finally so that a failed run does not block later updates.
                    synchronized (GtfsUpdater_new.this) {
                        updating = false;
                    }
                }
            }
        }, "GtfsUpdater").start();
    }

    private void downloadAndImport(String url) throws IOException {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The stored time applies only to the URL it was recorded for; a new URL gets lastModified
        // 0 and so a full download.
        boolean sameFeed = url.equals(preferences.getString(KEY_FEED_URL, null));
        long lastModified = sameFeed ? preferences.getLong(KEY_LAST_MODIFIED, 0) : 0;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        // getLastModified() returns 0 when the server sent no Last-Modified header, so such a feed
        // is downloaded and imported on every update.
        if (lastModified > 0) {
            connection.setIfModifiedSince(lastModified);
        }
        // Uses a fixed name in the cache directory; the updating flag keeps a second run of this
        // updater from writing it at the same time.
        File zip = new File(context.getCacheDir(), "gtfs.zip");
        try {
            int status = connection.getResponseCode();
            // This happens only when If-Modified-Since was sent; the finally still disconnects.
            if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
                Log.d(TAG, "downloadAndImport: timetable is current");
                return;
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("GTFS feed answered HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            // The whole body is saved before importing because ZipFile reads from a file, not from
            // a stream.
            OutputStream out = new FileOutputStream(zip);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            importFeed(zip);
            // Recorded only after importFeed returns, so a failed import leaves the previous
            // values and the same feed is requested again next time.
            preferences.edit()
                    .putString(KEY_FEED_URL, url)
                    .putLong(KEY_LAST_MODIFIED, connection.getLastModified())
                    .apply();
            Log.d(TAG, "downloadAndImport: timetable updated from " + url);
        } finally {
            connection.disconnect();
            // Runs on every path, including the 304 return; there the file was never written, and
            // delete simply returns false.
            zip.delete();
        }
    }

    private void importFeed(File zip) throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        GtfsDb gtfsDb = new GtfsDb(context);
        SQLiteDatabase db = gtfsDb.getWritableDatabase();
        // All seven deletes and refills share this transaction. An exception skips
        // setTransactionSuccessful, so endTransaction rolls back and the previous timetable stays
        // whole.
        db.beginTransaction();
        try {
            importTable(db, zipFile, "stops.txt", GtfsDb.TABLE_STOPS, GtfsDb.STOPS_COLUMNS);
            importTable(db, zipFile, "routes.txt", GtfsDb.TABLE_ROUTES, GtfsDb.ROUTES_COLUMNS);
            importTable(db, zipFile, "trips.txt", GtfsDb.TABLE_TRIPS, GtfsDb.TRIPS_COLUMNS);
            importTable(db, zipFile, "stop_times.txt", GtfsDb.TABLE_STOP_TIMES, GtfsDb.STOP_TIMES_COLUMNS);
            importTable(db, zipFile, "calendar.txt", GtfsDb.TABLE_CALENDAR, GtfsDb.CALENDAR_COLUMNS);
            importTable(db, zipFile, "calendar_dates.txt", GtfsDb.TABLE_CALENDAR_DATES, GtfsDb.CALENDAR_DATES_COLUMNS);
            importTable(db, zipFile, "shapes.txt", GtfsDb.TABLE_SHAPES, GtfsDb.SHAPES_COLUMNS);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            gtfsDb.close();
            zipFile.close();
        }
    }

    /**
     * Empties the table and fills it from the feed file. A file the feed lacks (calendar_dates.txt
     * and shapes.txt are optional in GTFS) leaves the table empty; a column the file lacks is
     * stored as null.
     */
    private void importTable(SQLiteDatabase db, ZipFile zipFile, String fileName, String table, String[] columns) throws IOException {
        // Deleting first makes the import a full replacement rather than a merge; inside the
        // caller's transaction it is undone if a later step fails.
        db.delete(table, null, null);
        ZipEntry entry = findEntry(zipFile, fileName);
        if (entry == null) {
            Log.w(TAG, "importTable: the feed has no " + fileName);
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry), "UTF-8"));
        try {
            String headerLine = reader.readLine();
            if (headerLine == null) {
                return;
            }
            // Strips a leading UTF-8 byte order mark, which would otherwise stay attached to the
            // first header name and keep it from matching.
            if (headerLine.startsWith("\uFEFF")) {
                headerLine = headerLine.substring(1);
            }
            List<String> header = new ArrayList<>();
            for (String name : parseCsvLine(headerLine)) {
                header.add(name.trim());
            }
            // positions maps each stored column to its index in the file, or to -1 when the file
            // lacks it. Example: the header stop_id,stop_code,stop_name,stop_lat,stop_lon gives
            // {0, 2, 3, 4} for STOPS_COLUMNS.
            int[] positions = new int[columns.length];
            for (int i = 0; i < columns.length; i++) {
                positions[i] = header.indexOf(columns[i]);
            }
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < columns.length; i++) {
                placeholders.append(i == 0 ? "?" : ", ?");
            }
            // The compiled statement is reused for every row; column names come from GtfsDb's
            // constants, and values enter only through bindings.
            SQLiteStatement insert = db.compileStatement("INSERT INTO " + table + " (" + join(columns) + ") VALUES (" + placeholders + ")");
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    List<String> values = parseCsvLine(line);
                    insert.clearBindings();
                    for (int i = 0; i < columns.length; i++) {
                        int position = positions[i];
                        // The size check covers rows with fewer fields than the header. Values are
                        // bound as text, and SQLite's column affinity stores numeric text in REAL
                        // and INTEGER columns as numbers.
                        if (position >= 0 && position < values.size() && !values.get(position).isEmpty()) {
                            insert.bindString(i + 1, values.get(position).trim());
                        } else {
                            insert.bindNull(i + 1);
                        }
                    }
                    insert.executeInsert();
                }
            } finally {
                insert.close();
            }
        } finally {
            reader.close();
        }
    }

    /**
     * Feeds are often zipped with their files in a folder; the file is looked up by its name alone.
     */
    private ZipEntry findEntry(ZipFile zipFile, String fileName) {
        ZipEntry entry = zipFile.getEntry(fileName);
        if (entry != null) {
            return entry;
        }
        java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry candidate = entries.nextElement();
            // Matches the file at any folder depth; the first such entry in the zip's order wins.
            if (!candidate.isDirectory() && candidate.getName().endsWith("/" + fileName)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Splits one CSV record; a field in double quotes may hold commas and doubled quotes.
     */
    static List<String> parseCsvLine(String line) {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        // Example: a,"b,c","d""e" gives [a, b,c, d"e]. Quote characters only switch quoting on and
        // off and are not kept.
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"') {
                    if (i + 1 < line.length() && line.charAt(i + 1) == '"') {
                        field.append('"');
                        i++;
                    } else {
                        quoted = false;
                    }
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        // Adds the last field, so an empty line gives one empty field, and n commas outside quotes
        // give n + 1 fields, a trailing comma included.
        fields.add(field.toString());
        return fields;
    }

    private static String join(String[] columns) {
        // Arrays.toString gives "[a, b]"; dropping the brackets leaves the comma-separated list
        // that the INSERT needs.
        String joined = Arrays.toString(columns);
        return joined.substring(1, joined.length() - 1);
    }
}
