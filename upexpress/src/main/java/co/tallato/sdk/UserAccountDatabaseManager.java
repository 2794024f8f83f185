/*
 * Keeps account state such as the auth token, last access time and a sync flag as key/value rows
 * in one table of a SQLCipher-encrypted database. getInstance must run first: it loads the native
 * libraries, creates the shared helper and reads the passphrase, which every accessor then passes
 * when opening the database. Because the key column is UNIQUE with ON CONFLICT REPLACE, each
 * insert acts as an upsert and a key holds at most one row. The token is stored with a random
 * four-character suffix that getAuthToken strips again, and getData runs any SQL text and reports
 * the outcome as cursors.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Stores user account attributes in an encrypted database. Use the getInstance method to get the shared instance.
 */
public final class UserAccountDatabaseManager extends SQLiteOpenHelper {
    //Version of the database
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
    //Filename used for database creation

    private static final String DATABASE_NAME = ".f";
    private static final String TAG = UserAccountDatabaseManager.class.getSimpleName();
    /**
     * Shared helper created once by getInstance; the instance methods open databases through it.
     */
    private static UserAccountDatabaseManager _mDatabaseManager;
    /**
     * Replaced on every getInstance call; onUpgrade uses it to locate the database directory.
     */
    private static Context mContext;
    /**
     * Stays null until the first getInstance call; the open calls below all depend on it.
     */
    private static String databasePassphrase = null;

    /**
     * Only the first call builds the helper and loads the passphrase; later calls just update
     * mContext and return the same instance.
     */
    public static UserAccountDatabaseManager getInstance(Context context){
        mContext = context;

        if(_mDatabaseManager == null) {

            // SQLCipher's native libraries must be loaded before any encrypted database is opened.
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new UserAccountDatabaseManager(context);
            // The passphrase is the "aii" attribute from IdentifiersDatabaseManager and is read
            // only once, so a later change there is not seen until the process restarts.
            databasePassphrase = IdentifiersDatabaseManager.getInstance(context).getAttribute("aii");
        }
        return _mDatabaseManager;
    }
    private UserAccountDatabaseManager(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    private static final String USER_ATTRIBUTES_TABLE = "UserAttributes";
    private static final String USER_ATTRIBUTES_VALUE = "value";
    private static final String USER_ATTRIBUTES_KEY = "key";
    /**
     * ON CONFLICT REPLACE deletes any existing row with the same key before inserting, which is
     * why the insert methods below also serve as updates.
     */
    private static final String CREATE_USER_ACCOUNT_ATTRIBUTES_TABLE = "create table if not exists " +
            USER_ATTRIBUTES_TABLE + " (id INTEGER PRIMARY KEY," +
            USER_ATTRIBUTES_KEY + " TEXT NOT NULL," +
            USER_ATTRIBUTES_VALUE + " TEXT NOT NULL," +
            "UNIQUE (key) ON CONFLICT REPLACE);";


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USER_ACCOUNT_ATTRIBUTES_TABLE);// one table to retain all user account config/state
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade method is starting to upgrade v" + oldVersion + " to v" + newVersion);
        //Delete the database files ".b", ".e", ".c" & ".d"
            new File(mContext.getDatabasePath(".b").getPath()).delete();
            new File(mContext.getDatabasePath(".e").getPath()).delete();
            new File(mContext.getDatabasePath(".c").getPath()).delete();
            new File(mContext.getDatabasePath(".d").getPath()).delete();
    }


    /**
     * Replaces any earlier token row and returns false only when insert reports -1.
     */
    protected boolean insertOrUpdateAuthToken(String oauth_token) {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(databasePassphrase);

        Random rng = new Random();
        String salt = "";
        for (int q = 0; q < 4; q++) {
            // nextInt(96) yields 0–95, so each suffix character has a code from 32 to 127; for
            // example 33 becomes 65, the letter 'A'.
            salt += (char) (rng.nextInt(96) + 32);
        }

        ContentValues values = new ContentValues();
        values.put(USER_ATTRIBUTES_KEY, "oauth_token");
        values.put(USER_ATTRIBUTES_VALUE, oauth_token + salt);// random 4-character suffix appended to the stored token
        return db.insert(USER_ATTRIBUTES_TABLE, null, values) != -1;
    }

    /**
     * Returns null when no token row exists.
     */
    protected String getAuthToken() {
        SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(databasePassphrase);

        String[] columns_to_retrieve = {USER_ATTRIBUTES_VALUE};
        String[] condition_arguments = {"oauth_token"};
        Cursor cursor = db.query(USER_ATTRIBUTES_TABLE, columns_to_retrieve,
                USER_ATTRIBUTES_KEY + "=?", condition_arguments,
                null, null, null);
        String oauth_token = null;
        if (cursor.moveToFirst()) {
            String value = cursor.getString(cursor.getColumnIndex(USER_ATTRIBUTES_VALUE));// strip the 4-character suffix
            // Removes the four suffix characters added on insert: a stored "abc123Xy!q" has length
            // 10, so substring(0, 6) returns "abc123".
            oauth_token = value.substring(0, value.length() - 4);
        }

        cursor.close();
        return oauth_token;
    }

    protected void deleteAuthToken() {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(databasePassphrase);

        String[] condition_arguments = {"oauth_token"};
        db.delete(USER_ATTRIBUTES_TABLE,
                USER_ATTRIBUTES_KEY + "=?", condition_arguments);

        // The database is closed after the delete; the next accessor call reopens it through the
        // helper.
        db.close();
    }

    /**
     * The Calendar is turned into text by ApiUtility.getSFromCalendar and replaces any earlier
     * value under "last_access_time".
     */
    public boolean insertOrUpdateLastAccessTime(Calendar lastAccessTime) {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(databasePassphrase);

        ContentValues values = new ContentValues();
        values.put(USER_ATTRIBUTES_KEY, "last_access_time");
        values.put(USER_ATTRIBUTES_VALUE, ApiUtility.getSFromCalendar(lastAccessTime));
        return db.insert(USER_ATTRIBUTES_TABLE, null, values) != -1;
    }

    /**
     * Returns null when no value has been stored yet.
     */
    protected Calendar getLastAccessTime() {
        SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(databasePassphrase);

        String[] columns_to_retrieve = {USER_ATTRIBUTES_VALUE};
        String[] condition_arguments = {"last_access_time"};
        Cursor cursor = db.query(USER_ATTRIBUTES_TABLE, columns_to_retrieve,
                USER_ATTRIBUTES_KEY + "=?", condition_arguments,
                null, null, null);
        Calendar lastAccessTime = null;
        if (cursor.moveToFirst()) {
            lastAccessTime = ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(USER_ATTRIBUTES_VALUE)));
        }

        cursor.close();
        return lastAccessTime;
    }


    protected boolean insertApiSyncRequired(boolean syncRequired) {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(databasePassphrase);

        ContentValues values = new ContentValues();
        values.put(USER_ATTRIBUTES_KEY, "api_sync_required");
        // ContentValues stores the boolean as 1 or 0, which getApiSyncRequired compares against 1.
        values.put(USER_ATTRIBUTES_VALUE, syncRequired);
        return db.insert(USER_ATTRIBUTES_TABLE, null, values) != -1;
    }

    /**
     * No row and any value other than 1 both read as false.
     */
    protected boolean getApiSyncRequired() {
        SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(databasePassphrase);

        String[] columns_to_retrieve = {USER_ATTRIBUTES_VALUE};
        String[] condition_arguments = {"api_sync_required"};
        Cursor cursor = db.query(USER_ATTRIBUTES_TABLE, columns_to_retrieve,
                USER_ATTRIBUTES_KEY + "=?", condition_arguments,
                null, null, null);
        boolean apiSyncRequired = false;
        if (cursor.moveToFirst()) {
            if (cursor.getInt(cursor.getColumnIndex(USER_ATTRIBUTES_VALUE)) == 1) {
                apiSyncRequired = true;
            } else {
                apiSyncRequired = false;
            }
        }

        cursor.close();
        return apiSyncRequired;
    }

    /**
     * Returns two slots: slot 0 holds the result cursor only when the query returned rows, and
     * slot 1 holds a one-column cursor with "Success" or the exception message.
     */
    public ArrayList<Cursor> getData(String Query) {
        SQLiteDatabase sqlDB = this.getWritableDatabase(databasePassphrase);

        String[] columns = new String[]{"mesage"};
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);
        String maxQuery = Query;
        try {
            Cursor c = sqlDB.rawQuery(maxQuery, null);
            Cursor2.addRow(new Object[]{"Success"});
            alc.set(1, Cursor2);

            // A non-empty result cursor is left open and positioned on its first row, so the
            // caller must close it; an empty one is closed here and slot 0 stays null.
            if (null != c && c.getCount() > 0) {
                alc.set(0, c);
                c.moveToFirst();
            } else if (c != null) {
                c.close();
            }
        } catch (SQLException sqlEx) {
            Log.d("printing exception", sqlEx.getMessage());
            Cursor2.addRow(new Object[]{"" + sqlEx.getMessage()});
            alc.set(1, Cursor2);
        } catch (Exception ex) {
            Log.d("printing exception", "" + ex.getMessage());
            Cursor2.addRow(new Object[]{"" + ex.getMessage()});
            alc.set(1, Cursor2);
        }
        return alc;

    }
}
