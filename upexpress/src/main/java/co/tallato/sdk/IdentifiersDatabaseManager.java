package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Keeps the identifiers of this app installation, above all "aii", the app installation
 * identifier that is also the passphrase of the account database. It is made on first read and
 * then kept for the life of the installation. This database holds the key of the others, so it
 * has no passphrase of its own.
 */
public final class IdentifiersDatabaseManager extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
    private static final String DATABASE_NAME = ".a";
    private static final String DATABASE_PASSPHRASE = "";
    private static IdentifiersDatabaseManager _mDatabaseManager;

    private static final String IDENTIFIERS_TABLE = "Identifiers";
    private static final String IDENTIFIERS_KEY = "key";
    private static final String IDENTIFIERS_VALUE = "value";
    private static final String CREATE_IDENTIFIERS_TABLE = "create table if not exists " +
            IDENTIFIERS_TABLE + " (id INTEGER PRIMARY KEY," +
            IDENTIFIERS_KEY + " TEXT NOT NULL," +
            IDENTIFIERS_VALUE + " TEXT NOT NULL," +
            "UNIQUE (key) ON CONFLICT REPLACE);";

    public static synchronized IdentifiersDatabaseManager getInstance(Context context) {
        if (_mDatabaseManager == null) {
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new IdentifiersDatabaseManager(context.getApplicationContext());
        }
        return _mDatabaseManager;
    }

    private IdentifiersDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_IDENTIFIERS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The identifiers must survive upgrades; the table is only created if missing.
        db.execSQL(CREATE_IDENTIFIERS_TABLE);
    }

    /**
     * The stored value, or null. "aii" is never null: a new one is made and stored the first time.
     */
    public synchronized String getAttribute(String key) {
        SQLiteDatabase db = getReadableDatabase(DATABASE_PASSPHRASE);
        Cursor cursor = db.query(IDENTIFIERS_TABLE, new String[]{IDENTIFIERS_VALUE},
                IDENTIFIERS_KEY + "=?", new String[]{key}, null, null, null);
        String value = null;
        if (cursor.moveToFirst()) {
            value = cursor.getString(cursor.getColumnIndex(IDENTIFIERS_VALUE));
        }
        cursor.close();

        if (value == null && "aii".equals(key)) {
            value = UUID.randomUUID().toString();
            setAttribute(key, value);
        }
        return value;
    }

    protected synchronized boolean setAttribute(String key, String value) {
        SQLiteDatabase db = getWritableDatabase(DATABASE_PASSPHRASE);
        ContentValues values = new ContentValues();
        values.put(IDENTIFIERS_KEY, key);
        values.put(IDENTIFIERS_VALUE, value);
        return db.insert(IDENTIFIERS_TABLE, null, values) != -1;
    }
}
