/*
 * Keeps the cached notifications in one encrypted SQLCipher table, behind a single shared helper
 * instance. Every getInstance call sets the passphrase that later calls use, so getInstance must
 * run before save, delete or the queries. The table holds one row per notification id, and each
 * read rebuilds Notification objects from the columns, newest first. deleteDb removes the whole
 * file, and the next database open recreates it through onCreate.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.tallato.sdk.Api.ApiUtility;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Cache of the notifications last fetched. A signed-in user's cache is encrypted with the auth
 * token, a guest's with the app installation identifier; the SDK deletes the cache whenever the
 * user signs in or out, so one file serves both.
 */
final class NotificationsDatabaseManager extends SQLiteOpenHelper {
    /**
     * Raising this version makes onUpgrade run on the existing file, which drops every cached row.
     */
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
    private static final String DATABASE_NAME = ".c";
    private static NotificationsDatabaseManager _mDatabaseManager;
    /**
     * This is static and is replaced on every getInstance call, so each holder of the singleton
     * opens the database with the most recently chosen passphrase.
     */
    private static String databasePassphrase;
    private final Context context;

    private static final String NOTIFICATIONS_TABLE = "CachedNotifications";
    private static final String NOTIFICATION_ID = "id";
    private static final String NOTIFICATION_TITLE = "title";
    private static final String NOTIFICATION_BODY = "body";
    private static final String NOTIFICATION_LINK = "link";
    private static final String NOTIFICATION_READ = "read";
    private static final String NOTIFICATION_TIME_CREATED = "time_created";
    /**
     * ON CONFLICT REPLACE makes a second insert of the same id overwrite the row. For example,
     * saving notification "42" again with read set to true leaves one row with read = 1.
     */
    private static final String CREATE_NOTIFICATIONS_TABLE = "create table if not exists " +
            NOTIFICATIONS_TABLE + " (" + NOTIFICATION_ID + " TEXT NOT NULL," + NOTIFICATION_TITLE + " TEXT," +
            NOTIFICATION_BODY + " TEXT," + NOTIFICATION_LINK + " TEXT," + NOTIFICATION_READ + " INTEGER," +
            NOTIFICATION_TIME_CREATED + " TEXT," +
            "UNIQUE (" + NOTIFICATION_ID + ") ON CONFLICT REPLACE);";
    private static final String[] COLUMNS = {NOTIFICATION_ID, NOTIFICATION_TITLE, NOTIFICATION_BODY,
            NOTIFICATION_LINK, NOTIFICATION_READ, NOTIFICATION_TIME_CREATED};

    protected static synchronized NotificationsDatabaseManager getInstance(Context context, boolean isLoggedIn) {
        if (_mDatabaseManager == null) {
            // The SQLCipher native libraries are loaded once, before the first helper is built.
            // The helper keeps the application context rather than the caller's context.
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new NotificationsDatabaseManager(context.getApplicationContext());
        }
        // The passphrase is chosen even when the instance already exists. A signed-in user gets
        // the auth token and anyone else gets the "aii" identifier attribute.
        databasePassphrase = isLoggedIn
                ? UserAccountDatabaseManager.getInstance(context).getAuthToken()
                : IdentifiersDatabaseManager.getInstance(context).getAttribute("aii");
        return _mDatabaseManager;
    }

    private NotificationsDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_NOTIFICATIONS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade does not migrate anything: the old table and all its rows are discarded.
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATIONS_TABLE + ";");
        db.execSQL(CREATE_NOTIFICATIONS_TABLE);
    }

    protected boolean save(Notification notification) {
        SQLiteDatabase db = getWritableDatabase(databasePassphrase);
        ContentValues values = new ContentValues();
        values.put(NOTIFICATION_ID, notification.getId());
        values.put(NOTIFICATION_TITLE, notification.getTitle());
        values.put(NOTIFICATION_BODY, notification.getBody());
        values.put(NOTIFICATION_LINK, notification.getLink());
        values.put(NOTIFICATION_READ, notification.getRead() ? 1 : 0);
        values.put(NOTIFICATION_TIME_CREATED, ApiUtility.getSFromCalendar(notification.getTimeCreated()));
        // SQLiteDatabase.insert returns -1 on failure, which this method reports as false.
        return db.insert(NOTIFICATIONS_TABLE, null, values) != -1;
    }

    protected void delete(Notification notification) {
        SQLiteDatabase db = getWritableDatabase(databasePassphrase);
        // Only the id is matched. A notification that is not cached deletes nothing.
        db.delete(NOTIFICATIONS_TABLE, NOTIFICATION_ID + "=?", new String[]{notification.getId()});
    }

    /**
     * Newest first. Rows are ordered by the id as well, so notifications without a time keep a
     * stable order.
     */
    protected ArrayList<Notification> getCachedNotificationsFromDB() {
        SQLiteDatabase db = getReadableDatabase(databasePassphrase);
        // The time column is text, so DESC compares the stored strings. SQLite sorts NULL times
        // last in a descending order, and the id then breaks ties.
        Cursor cursor = db.query(NOTIFICATIONS_TABLE, COLUMNS, null, null, null, null,
                NOTIFICATION_TIME_CREATED + " DESC, " + NOTIFICATION_ID + " DESC");
        ArrayList<Notification> notifications = new ArrayList<>();
        while (cursor.moveToNext()) {
            notifications.add(new Notification(
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_ID)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_TITLE)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_BODY)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_LINK)),
                    cursor.getInt(cursor.getColumnIndex(NOTIFICATION_READ)) == 1,
                    ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME_CREATED)))));
        }
        // Only the cursor is closed here; the database connection stays open.
        cursor.close();
        return notifications;
    }

    /**
     * Null when the cache is empty.
     */
    protected Notification getNewestNotification() {
        ArrayList<Notification> notifications = getCachedNotificationsFromDB();
        // Index 0 is the newest because of the query's ordering, but the whole table is still read
        // to get it.
        return notifications.isEmpty() ? null : notifications.get(0);
    }

    /**
     * Closes and deletes the database file; the next use creates it empty.
     */
    protected void deleteDb() {
        // The database is opened with the current passphrase and closed before deleteDatabase
        // removes the file.
        getWritableDatabase(databasePassphrase).close();
        context.deleteDatabase(DATABASE_NAME);
    }
}
