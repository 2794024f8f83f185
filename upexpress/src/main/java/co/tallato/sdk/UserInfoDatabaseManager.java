/*
 * Caches a single user profile in a SQLCipher-encrypted SQLite database and hands it back as a
 * User. getInstance creates the shared helper once but refreshes the static oauth_token from
 * UserAccountDatabaseManager on every call, and the other methods pass that token when they open
 * the database, so getInstance must run before them. A server response flows through
 * parseJsonResponseAndSave, which empties the table, builds a User from the "user" object, records
 * the device app installation uuid and inserts the row. getUserInfoFromDB reads back the first
 * row, and getData runs a raw query string, reporting its outcome in a second cursor.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Pojo.DeviceAppInstallation;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONException;

import timber.log.Timber;

final class UserInfoDatabaseManager extends SQLiteOpenHelper
{
    private static final String TAG = UserInfoDatabaseManager.class.getSimpleName();
    /**
     * Changing the value returned by TallatoSDK.getDbVersion() makes the helper call onUpgrade,
     * which drops and recreates the table, so the cached user is lost.
     */
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
    private static final String DATABASE_NAME = ".g";
    private static UserInfoDatabaseManager _mDatabaseManager;
    /**
     * Shared by every method and overwritten on each getInstance call; it is the passphrase given
     * to getWritableDatabase and getReadableDatabase.
     */
    private static String oauth_token;

    //***********************************TABLE CONSTANTS*************************************//
    private static final String CACHED_USER_INFO_TABLE = "CachedUserInfo";
    private static final String USER_UUID = "uuid";
    private static final String USER_USERNAME = "username";
    private static final String USER_EMAIL = "email";
    private static final String USER_FULL_NAME = "full_name";
    private static final String USER_LAST_LOGIN_TIME = "last_login_time";
    private static final String USER_MOBILE = "mobile";
    private static final String USER_TOTAL_LOGINS = "total_logins";
    private static final String USER_TIMEZONE = "timezone";
    private static final String USER_URL = "url";
    private static final String USER_CLASS_TYPE = "class_type";
    private static final String USER_STATUS = "status";
    private static final String USER_TYPE = "type";
    private static final String USER_TIME_CREATED = "time_created";
    private static final String USER_TIME_MODIFIED = "time_modified";
    private static final String USER_FIRST_NAME = "first_name";
    private static final String USER_LAST_NAME = "last_name";
    private static final String USER_COMPANY = "company";
    private static final String USER_STREET_ADDRESS1 = "street_address1";
    private static final String USER_STREET_ADDRESS2 = "street_address2";
    private static final String USER_CITY = "city";
    private static final String USER_STATE = "state";
    private static final String USER_POSTAL_ZIP = "postal_zip";
    private static final String USER_COUNTRY = "country";
    private static final String USER_PREFERRED_LANGUAGE = "preferred_language";
    private static final String USER_PROFILE_TYPE = "profile_type";

    //*******************CREATE TABLE*****************//
    private static final String CREATE_CACHED_USER_INFO_TABLE = "create table if not exists "
            + CACHED_USER_INFO_TABLE + " (" + USER_UUID + " TEXT PRIMARY KEY NOT NULL," + USER_USERNAME
            + " TEXT," + USER_EMAIL + " TEXT," + USER_FULL_NAME + " TEXT," + USER_LAST_LOGIN_TIME
            + " TEXT," + USER_MOBILE + " TEXT," + USER_TOTAL_LOGINS + " INTEGER," + USER_TIMEZONE
            + " TEXT," + USER_URL + " TEXT," + USER_CLASS_TYPE + " TEXT," + USER_STATUS + " TEXT,"
            + USER_TYPE + " TEXT," + USER_TIME_CREATED + " TEXT," + USER_TIME_MODIFIED
            + " TEXT," + USER_FIRST_NAME + " TEXT," + USER_LAST_NAME + " TEXT," + USER_COMPANY + " TEXT,"
            + USER_STREET_ADDRESS1 + " TEXT," + USER_STREET_ADDRESS2 + " TEXT," + USER_CITY + " TEXT,"
            + USER_STATE + " TEXT," + USER_POSTAL_ZIP + " TEXT," + USER_COUNTRY + " TEXT,"
            + USER_PREFERRED_LANGUAGE + " TEXT," + USER_PROFILE_TYPE + " TEXT" + ");";

    /**
     * The native SQLCipher libraries are loaded only when the singleton is first built, because
     * that must happen before any database is opened.
     */
    protected static UserInfoDatabaseManager getInstance(Context context) {
        if (_mDatabaseManager == null) {
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new UserInfoDatabaseManager(context);
        }

        // Read on every call, not just the first, so a token obtained after the singleton was
        // created is used by the next database operation.
        oauth_token = UserAccountDatabaseManager.getInstance(context).getAuthToken();
        return _mDatabaseManager;
    }

    private UserInfoDatabaseManager(Context applicationContext) {
        super(applicationContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Timber.d("onCreate");
        db.execSQL(CREATE_CACHED_USER_INFO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Timber.d("onUpgrade method is starting to upgrade v" + oldVersion + " to v" + newVersion);
        // Dropping and recreating discards all cached data; the following onCreate call repeats
        // the create, which "if not exists" turns into a no-op.
        db.execSQL("DROP TABLE IF EXISTS " + CACHED_USER_INFO_TABLE + ";");
        db.execSQL(CREATE_CACHED_USER_INFO_TABLE);
        onCreate(db);
    }

    /**
     * Empties the table without dropping it; when no token is set the call silently does nothing.
     */
    protected void deleteAllRowFromCachedUserInfoTable() {
        if (oauth_token != null) {
            SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
            db.delete(CACHED_USER_INFO_TABLE, null, null);
        }
    }

    /**
     * Returns null when the table is empty and otherwise builds a User from the first row only;
     * callers keep at most one row by clearing the table before each save.
     */
    protected User getUserInfoFromDB() {
        User user = null;
        SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(oauth_token);

        String[] columnsToRetrieve = {USER_UUID, USER_USERNAME, USER_EMAIL, USER_FULL_NAME, USER_LAST_LOGIN_TIME,
                USER_MOBILE, USER_TOTAL_LOGINS, USER_TIMEZONE, USER_URL, USER_CLASS_TYPE, USER_STATUS,
                USER_TYPE, USER_TIME_CREATED, USER_TIME_MODIFIED, USER_FIRST_NAME, USER_LAST_NAME, USER_COMPANY,
                USER_STREET_ADDRESS1, USER_STREET_ADDRESS2, USER_CITY, USER_STATE, USER_POSTAL_ZIP, USER_COUNTRY,
                USER_PREFERRED_LANGUAGE, USER_PROFILE_TYPE};
        // There is no selection clause, so the empty argument array binds nothing and every row is
        // returned.
        String[] conditionArguments = {};
        Cursor cursor = db.query(CACHED_USER_INFO_TABLE, columnsToRetrieve, null, conditionArguments, null, null, null);

        if (cursor.moveToFirst()) {
            // Indexes are looked up by column name, so the order of columnsToRetrieve does not
            // have to match the order of the User constructor arguments.
            String uuid = cursor.getString(cursor.getColumnIndex(USER_UUID));
            String username = cursor.getString(cursor.getColumnIndex(USER_USERNAME));
            String email = cursor.getString(cursor.getColumnIndex(USER_EMAIL));
            String fullName = cursor.getString(cursor.getColumnIndex(USER_FULL_NAME));
            String lastLoginTime = cursor.getString(cursor.getColumnIndex(USER_LAST_LOGIN_TIME));
            String mobile = cursor.getString(cursor.getColumnIndex(USER_MOBILE));
            int totalLogins = cursor.getInt(cursor.getColumnIndex(USER_TOTAL_LOGINS));
            String timezone = cursor.getString(cursor.getColumnIndex(USER_TIMEZONE));
            String url = cursor.getString(cursor.getColumnIndex(USER_URL));
            String class_type = cursor.getString(cursor.getColumnIndex(USER_CLASS_TYPE));
            String status = cursor.getString(cursor.getColumnIndex(USER_STATUS));
            String type = cursor.getString(cursor.getColumnIndex(USER_TYPE));
            String timeCreated = cursor.getString(cursor.getColumnIndex(USER_TIME_CREATED));
            String timeModified = cursor.getString(cursor.getColumnIndex(USER_TIME_MODIFIED));
            String firstName = cursor.getString(cursor.getColumnIndex(USER_FIRST_NAME));
            String lastName = cursor.getString(cursor.getColumnIndex(USER_LAST_NAME));
            String company = cursor.getString(cursor.getColumnIndex(USER_COMPANY));
            String streetAddress1 = cursor.getString(cursor.getColumnIndex(USER_STREET_ADDRESS1));
            String streetAddress2 = cursor.getString(cursor.getColumnIndex(USER_STREET_ADDRESS2));
            String city = cursor.getString(cursor.getColumnIndex(USER_CITY));
            String state = cursor.getString(cursor.getColumnIndex(USER_STATE));
            String postalZip = cursor.getString(cursor.getColumnIndex(USER_POSTAL_ZIP));
            String country = cursor.getString(cursor.getColumnIndex(USER_COUNTRY));
            String preferredLanguage = cursor.getString(cursor.getColumnIndex(USER_PREFERRED_LANGUAGE));
            String profileType = cursor.getString(cursor.getColumnIndex(USER_PROFILE_TYPE));

            user = new User(uuid, username, email, fullName, lastLoginTime, mobile, totalLogins, timezone, url,
                    class_type, status, type, timeCreated, timeModified, firstName, lastName, company, streetAddress1,
                    streetAddress2, city, state, postalZip, country, preferredLanguage, profileType);
        }

        // Closed on both the found and not-found paths; the User already holds copies of the
        // strings it needs.
        cursor.close();
        return user;
    }


    /**
     * Despite the name, this performs a plain insert: because uuid is the primary key, inserting a
     * user whose uuid is already stored fails and returns false, so callers clear the table first.
     */
    private boolean insertOrUpdateRowInCachedUserInfoTable(User user) {
        boolean didWriteRowSuccessfully = false;

        if (oauth_token != null) {
            SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
            ContentValues values = new ContentValues();

            values.put(USER_UUID, user.getUuid());
            values.put(USER_USERNAME, user.getUsername());
            values.put(USER_EMAIL, user.getEmail());
            values.put(USER_FULL_NAME, user.getFullName());
            // Calendar values go through ApiUtility.getSFromCalendar into TEXT columns, and
            // getUserInfoFromDB hands those strings back to the User constructor.
            values.put(USER_LAST_LOGIN_TIME, ApiUtility.getSFromCalendar(user.getLastLoginTime()));
            values.put(USER_MOBILE, user.getMobile());
            values.put(USER_TOTAL_LOGINS, user.getTotalLogins());

            // A missing timezone is written as 0 rather than null; the TEXT column stores it as
            // the text "0".
            if (user.getTimezone() != null) {
                values.put(USER_TIMEZONE, user.getTimezone().getID());
            } else {
                values.put(USER_TIMEZONE, 0);
            }
            values.put(USER_URL, user.getUrl());
            values.put(USER_CLASS_TYPE, user.getClassType());
            values.put(USER_STATUS, user.getStatus());
            values.put(USER_TYPE, user.getType());
            values.put(USER_TIME_CREATED, ApiUtility.getSFromCalendar(user.getTimeCreated()));
            values.put(USER_TIME_MODIFIED, ApiUtility.getSFromCalendar(user.getTimeModified()));
            values.put(USER_FIRST_NAME, user.getFirstName());
            values.put(USER_LAST_NAME, user.getLastName());
            values.put(USER_COMPANY, user.getCompany());
            values.put(USER_STREET_ADDRESS1, user.getStreetAddress1());
            values.put(USER_STREET_ADDRESS2, user.getStreetAddress2());
            values.put(USER_CITY, user.getCity());
            values.put(USER_STATE, user.getState());
            values.put(USER_POSTAL_ZIP, user.getPostalZip());
            values.put(USER_COUNTRY, user.getCountry());
            values.put(USER_PREFERRED_LANGUAGE, user.getPreferedLanguage());
            values.put(USER_PROFILE_TYPE, user.getProfileType());

            // insert reports failure by returning -1 instead of throwing, and that value alone
            // decides the boolean result.
            long did_male_row_id = db.insert(CACHED_USER_INFO_TABLE, null, values);
            if (did_male_row_id != -1) {
                didWriteRowSuccessfully = true;
            }
        }
        return didWriteRowSuccessfully;
    }

    /**
     * Does not clear existing rows, so a second save of the same uuid returns false; use
     * deleteAndSaveUser to replace the cached user.
     */
    protected boolean save(User user) {
        return _mDatabaseManager.insertOrUpdateRowInCachedUserInfoTable(user);
    }

    /**
     * The result of save is dropped, so callers cannot tell whether the replacement row was
     * written.
     */
    protected void deleteAndSaveUser(User user){
        _mDatabaseManager.deleteAllRowFromCachedUserInfoTable();
        _mDatabaseManager.save(user);
    }

    protected User parseJsonResponseAndSave(JsonResponse jsonResponse) throws JSONException, IOException {
        // The table is cleared before parsing, so if the "user" object is missing or malformed the
        // JSONException leaves the cache empty rather than stale.
        _mDatabaseManager.deleteAllRowFromCachedUserInfoTable();
        User userInfo = new User(jsonResponse.getData().getJSONObject("user"));

        // Runs before the user is saved; an error here is caught inside and never stops the save.
        setDeviceAppInstallationUuid(jsonResponse);
        _mDatabaseManager.save(userInfo);

        return userInfo;
    }

    /**
     * getJSONObject throws when "device_app_installation" is absent; that is caught and printed,
     * and no uuid is stored in that case.
     */
    private void setDeviceAppInstallationUuid(JsonResponse jsonResponse) {
        Gson gson = new Gson();
        DeviceAppInstallation installation = null;
        try {
            // Gson maps the nested object's JSON text onto DeviceAppInstallation fields.
            installation = gson.fromJson(jsonResponse.getData().getJSONObject("device_app_installation").toString(), DeviceAppInstallation.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (installation != null) {
            TallatoSDK.SDKUtility.saveDeviceAppInstallationUUID(installation.getUuid());
        }
    }

    /**
     * Opens the database only to learn its file path, then closes it before deleting the file so
     * no open handle remains on it.
     */
    protected void deleteDb() {
        SQLiteDatabase sqLiteDatabase = _mDatabaseManager.getWritableDatabase(oauth_token);
        String path = sqLiteDatabase.getPath();
        File file = new File(path);
        sqLiteDatabase.close();
        file.delete();
    }

    /**
     * Returns a two-element list: index 0 holds the result cursor, or null when the query returns
     * no rows or fails; index 1 holds a one-column cursor containing "Success" or the exception
     * message.
     */
    public ArrayList<Cursor> getData(String Query) throws SQLException {
        //get writable database
        SQLiteDatabase sqlDB = this.getWritableDatabase(oauth_token);
        String[] columns = new String[] { "mesage" };
        //an array list of cursor to save two cursors one has results from the query
        //other cursor stores error message if any errors are triggered
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor Cursor2= new MatrixCursor(columns);
        // The two null placeholders are required because the constructor argument only sets
        // capacity, and the later set(0) and set(1) calls would throw on an empty list.
        alc.add(null);
        alc.add(null);


        try{
            String maxQuery = Query ;
            //execute the query results will be save in Cursor c
            Cursor c = sqlDB.rawQuery( maxQuery, null);


            //add value to cursor2
            Cursor2.addRow(new Object[] { "Success" });

            alc.set(1,Cursor2);
            if (null != c && c.getCount() > 0) {

                // A cursor with rows is returned open and positioned on its first row, so the
                // caller must close it.
                alc.set(0,c);
                c.moveToFirst();

                return alc ;
            }
            if (null != c) {
                // An empty result is closed here, and index 0 stays null.
                c.close();
            }
            return alc;
        } catch(SQLException sqlEx){
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[] { ""+sqlEx.getMessage() });
            alc.set(1,Cursor2);
            return alc;
        } catch(Exception ex){

            Log.d("printing exception", ""+ex.getMessage());

            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[] { ""+ex.getMessage() });
            alc.set(1,Cursor2);
            return alc;
        }


    }
}
