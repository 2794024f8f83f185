/*
 * Stores and reads one DAIU token in a SQLCipher database reached through a process-wide
 * singleton. getInstance must run first: it loads the native cipher libraries, builds the helper
 * on the application context and reads the passphrase from IdentifiersDatabaseManager, which every
 * later open uses. Writes insert under a fixed key, which the table's unique constraint turns into
 * a replace, and reads look up that same key.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Keeps the DAIU token, the server's id of this device app installation, encrypted with the app
 * installation identifier. There is at most one token.
 */
public final class UserDaiuDatabase extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
    private static final String DATABASE_NAME = ".i";
    private static UserDaiuDatabase _mDatabaseManager;
    private static String databasePassphrase;

    private static final String DAIU_TABLE = "Daiu";
    private static final String DAIU_KEY = "key";
    private static final String DAIU_TOKEN = "token";
    /**
     * With UNIQUE and ON CONFLICT REPLACE, a second insert under the same key deletes the old row
     * first, so repeated saves keep a single row.
     */
    private static final String CREATE_DAIU_TABLE = "create table if not exists " +
            DAIU_TABLE + " (id INTEGER PRIMARY KEY," +
            DAIU_KEY + " TEXT NOT NULL," +
            DAIU_TOKEN + " TEXT NOT NULL," +
            "UNIQUE (key) ON CONFLICT REPLACE);";

    public static synchronized UserDaiuDatabase getInstance(Context context) {
        if (_mDatabaseManager == null) {
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new UserDaiuDatabase(context.getApplicationContext());
            // The passphrase is static and is set only on the first call, so every later open uses
            // the value read here.
            databasePassphrase = IdentifiersDatabaseManager.getInstance(context).getAttribute("aii");
        }
        return _mDatabaseManager;
    }

    private UserDaiuDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_DAIU_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The installation keeps its token across upgrades.
        db.execSQL(CREATE_DAIU_TABLE);
    }

    public boolean insertOrUpdateDAIUToken(String daiuToken) {
        SQLiteDatabase db = getWritableDatabase(databasePassphrase);
        ContentValues values = new ContentValues();
        values.put(DAIU_KEY, "daiu_token");
        values.put(DAIU_TOKEN, daiuToken);
        // insert returns -1 on failure, so false means the token was not written.
        return db.insert(DAIU_TABLE, null, values) != -1;
    }

    /**
     * Null until a token has been stored.
     */
    public String getDAIUToken() {
        SQLiteDatabase db = getReadableDatabase(databasePassphrase);
        Cursor cursor = db.query(DAIU_TABLE, new String[]{DAIU_TOKEN}, DAIU_KEY + "=?",
                new String[]{"daiu_token"}, null, null, null);
        String token = null;
        if (cursor.moveToFirst()) {
            token = cursor.getString(cursor.getColumnIndex(DAIU_TOKEN));
        }
        cursor.close();
        return token;
    }
}
