/*
 * Caches one UserPhoto in its own SQLCipher database, reached through a singleton whose
 * getInstance loads the cipher libraries and reads the passphrase once. save clears the table
 * before it inserts, getUserPhotoFromDB reads back the first row or null, and deleteDb removes the
 * file. A version change drops the table, so the cached photo is lost on upgrade.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Cache of the signed-in user's account photo, encrypted with the app installation identifier.
 * The table keeps at most one photo.
 */
final class UserPhotoDatabaseManager extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
    private static final String DATABASE_NAME = ".e";
    private static UserPhotoDatabaseManager _mDatabaseManager;
    private static String databasePassphrase;
    /**
     * Holds the application context passed in by getInstance, which deleteDb uses to remove the
     * file.
     */
    private final Context context;

    private static final String USER_PHOTO_TABLE = "UserPhoto";
    private static final String PHOTO_UUID = "uuid";
    private static final String PHOTO_STATUS = "status";
    private static final String PHOTO_DATA = "data";
    /**
     * The table has no key or uniqueness constraint, so the single-row rule rests only on save
     * deleting every row first.
     */
    private static final String CREATE_USER_PHOTO_TABLE = "create table if not exists " +
            USER_PHOTO_TABLE + " (" + PHOTO_UUID + " TEXT," + PHOTO_STATUS + " TEXT," + PHOTO_DATA + " TEXT);";

    protected static synchronized UserPhotoDatabaseManager getInstance(Context context) {
        if (_mDatabaseManager == null) {
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new UserPhotoDatabaseManager(context.getApplicationContext());
            databasePassphrase = IdentifiersDatabaseManager.getInstance(context).getAttribute("aii");
        }
        return _mDatabaseManager;
    }

    private UserPhotoDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USER_PHOTO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + USER_PHOTO_TABLE + ";");
        db.execSQL(CREATE_USER_PHOTO_TABLE);
    }

    /**
     * Replaces the stored photo. A null photo only clears it and returns false.
     */
    protected boolean save(UserPhoto userPhoto) {
        SQLiteDatabase db = getWritableDatabase(databasePassphrase);
        // Every row is removed before the insert, so the table never holds an old photo and a new
        // one together.
        db.delete(USER_PHOTO_TABLE, null, null);
        if (userPhoto == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(PHOTO_UUID, userPhoto.getUuid());
        values.put(PHOTO_STATUS, userPhoto.getStatus());
        values.put(PHOTO_DATA, userPhoto.getData());
        return db.insert(USER_PHOTO_TABLE, null, values) != -1;
    }

    protected UserPhoto getUserPhotoFromDB() {
        SQLiteDatabase db = getReadableDatabase(databasePassphrase);
        Cursor cursor = db.query(USER_PHOTO_TABLE, new String[]{PHOTO_UUID, PHOTO_STATUS, PHOTO_DATA},
                null, null, null, null, null);
        UserPhoto userPhoto = null;
        // When there is no row, moveToFirst is false and null is returned, for example right after
        // deleteDb or save(null).
        if (cursor.moveToFirst()) {
            userPhoto = new UserPhoto(cursor.getString(cursor.getColumnIndex(PHOTO_UUID)),
                    cursor.getString(cursor.getColumnIndex(PHOTO_STATUS)),
                    cursor.getString(cursor.getColumnIndex(PHOTO_DATA)));
        }
        cursor.close();
        return userPhoto;
    }

    /**
     * Closes and deletes the database file; the next use creates it empty.
     */
    protected void deleteDb() {
        // getWritableDatabase returns the helper's cached connection, so closing it releases the
        // file before deleteDatabase removes it.
        getWritableDatabase(databasePassphrase).close();
        context.deleteDatabase(DATABASE_NAME);
    }
}
