/*
 * SQLCipher store of pass uses recorded without a connection. Each row holds the pass and event
 * uuids, the token, the time and an optional position, all as text. Rows are added one at a time,
 * read back in insertion order and deleted by id once sent. The single instance and its passphrase
 * are set up together on the first getInstance call, which must precede any other method.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queue of pass uses made offline, waiting to be sent with SendBatchPassUsesRequest. Encrypted
 * with the app installation identifier.
 */
final class LocalPassUseDatabaseManager extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
    private static final String DATABASE_NAME = ".h";
    private static LocalPassUseDatabaseManager _mDatabaseManager;
    /**
     * Read once from the identifiers store when the instance is made, and used for every open.
     */
    private static String databasePassphrase;

    private static final String QUEUED_PASS_USES_TABLE = "QueuedPassUses";
    private static final String USE_ID = "id";
    private static final String USE_PASS_UUID = "pass_uuid";
    private static final String USE_EVENT_UUID = "event_uuid";
    private static final String USE_OAUTH_TOKEN = "oauth_token";
    private static final String USE_TIME_USED = "time_used";
    private static final String USE_LAT = "lat";
    private static final String USE_LON = "lon";
    /**
     * AUTOINCREMENT keeps ids rising and never reuses them, so ordering by id gives insertion
     * order and a deleted id cannot name a later use. Only pass_uuid and time_used are NOT NULL.
     */
    private static final String CREATE_QUEUED_PASS_USES_TABLE = "create table if not exists " +
            QUEUED_PASS_USES_TABLE + " (" + USE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            USE_PASS_UUID + " TEXT NOT NULL," + USE_EVENT_UUID + " TEXT," + USE_OAUTH_TOKEN + " TEXT," +
            USE_TIME_USED + " TEXT NOT NULL," + USE_LAT + " TEXT," + USE_LON + " TEXT);";

    protected static synchronized LocalPassUseDatabaseManager getInstance(Context context) {
        if (_mDatabaseManager == null) {
            // The native SQLCipher libraries must be loaded before the helper is built or any
            // database is opened.
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new LocalPassUseDatabaseManager(context.getApplicationContext());
            // The app installation identifier becomes the passphrase; it is created and stored on
            // first read if missing, and fetched only on this first call.
            databasePassphrase = IdentifiersDatabaseManager.getInstance(context).getAttribute("aii");
        }
        return _mDatabaseManager;
    }

    private LocalPassUseDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_QUEUED_PASS_USES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Queued uses must not be lost, so the table is kept.
        db.execSQL(CREATE_QUEUED_PASS_USES_TABLE);
    }

    /**
     * Returns false when the row is rejected, for example when passUuid or timeUsed is null. All
     * values are stored exactly as given.
     */
    protected boolean insertRowIntoQueuedPassUsesTable(String passUuid, String eventUuid, String oauthToken,
                                                       String timeUsed, String lat, String lon) {
        SQLiteDatabase db = getWritableDatabase(databasePassphrase);
        ContentValues values = new ContentValues();
        values.put(USE_PASS_UUID, passUuid);
        values.put(USE_EVENT_UUID, eventUuid);
        values.put(USE_OAUTH_TOKEN, oauthToken);
        values.put(USE_TIME_USED, timeUsed);
        values.put(USE_LAT, lat);
        values.put(USE_LON, lon);
        return db.insert(QUEUED_PASS_USES_TABLE, null, values) != -1;
    }

    /**
     * The queued uses, oldest first, each as {"id", "pass_uuid", "event_uuid", "oauth_token",
     * "time_used", "lat", "lon"}.
     */
    protected ArrayList<JSONObject> getQueuedPassUses() {
        SQLiteDatabase db = getReadableDatabase(databasePassphrase);
        // Every row is read at once, ordered by id, which follows insertion order.
        Cursor cursor = db.query(QUEUED_PASS_USES_TABLE, new String[]{USE_ID, USE_PASS_UUID, USE_EVENT_UUID,
                USE_OAUTH_TOKEN, USE_TIME_USED, USE_LAT, USE_LON}, null, null, null, null, USE_ID);
        ArrayList<JSONObject> uses = new ArrayList<>();
        while (cursor.moveToNext()) {
            JSONObject use = new JSONObject();
            try {
                // The id stays in each object so the caller can pass it to deleteQueuedPassUse
                // after that use is sent.
                use.put(USE_ID, cursor.getLong(cursor.getColumnIndex(USE_ID)));
                use.put(USE_PASS_UUID, cursor.getString(cursor.getColumnIndex(USE_PASS_UUID)));
                use.put(USE_EVENT_UUID, cursor.getString(cursor.getColumnIndex(USE_EVENT_UUID)));
                use.put(USE_OAUTH_TOKEN, cursor.getString(cursor.getColumnIndex(USE_OAUTH_TOKEN)));
                use.put(USE_TIME_USED, cursor.getString(cursor.getColumnIndex(USE_TIME_USED)));
                use.put(USE_LAT, cursor.getString(cursor.getColumnIndex(USE_LAT)));
                use.put(USE_LON, cursor.getString(cursor.getColumnIndex(USE_LON)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            uses.add(use);
        }
        cursor.close();
        return uses;
    }

    /**
     * An id with no matching row deletes nothing and raises no error.
     */
    protected void deleteQueuedPassUse(long id) {
        SQLiteDatabase db = getWritableDatabase(databasePassphrase);
        db.delete(QUEUED_PASS_USES_TABLE, USE_ID + "=?", new String[]{String.valueOf(id)});
    }
}
