/*
 * An SQLCipher database that holds the tile list as one JSON text per row, keyed by position.
 * getInstance creates the single helper on its first call and, on every call, resets the shared
 * passphrase from the current sign-in state, so callers must fetch the instance again after
 * signing in or out before reading or writing. saveAll replaces all rows, getCachedTiles reads
 * them back in position order, and deleteDb removes the file.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache of the home screen tiles last fetched, in their order. Encrypted like the notifications
 * cache: with the auth token when signed in, else with the app installation identifier.
 */
final class TilesDatabaseManager extends SQLiteOpenHelper {
    private static final String TAG = TilesDatabaseManager.class.getSimpleName();
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
    private static final String DATABASE_NAME = ".d";
    /**
     * One instance per process, holding the application context so that no Activity is kept alive.
     */
    private static TilesDatabaseManager _mDatabaseManager;
    /**
     * Static and overwritten by every getInstance call; each database open below uses whatever
     * value it holds at that moment.
     */
    private static String databasePassphrase;
    private final Context context;

    private static final String TILES_TABLE = "CachedTiles";
    private static final String TILE_POSITION = "position";
    private static final String TILE_JSON = "json";
    private static final String CREATE_TILES_TABLE = "create table if not exists " +
            TILES_TABLE + " (" + TILE_POSITION + " INTEGER PRIMARY KEY," + TILE_JSON + " TEXT NOT NULL);";

    protected static synchronized TilesDatabaseManager getInstance(Context context, boolean isLoggedIn) {
        if (_mDatabaseManager == null) {
            // SQLCipher's native libraries must be loaded before any database is opened.
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new TilesDatabaseManager(context.getApplicationContext());
        }
        databasePassphrase = isLoggedIn
                ? UserAccountDatabaseManager.getInstance(context).getAuthToken()
                : IdentifiersDatabaseManager.getInstance(context).getAttribute("aii");
        return _mDatabaseManager;
    }

    private TilesDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TILES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades drop and recreate the table, so the cached tiles are lost until the next
        // saveAll refills it.
        db.execSQL("DROP TABLE IF EXISTS " + TILES_TABLE + ";");
        db.execSQL(CREATE_TILES_TABLE);
    }

    /**
     * Replaces the cached tiles with these, keeping their order.
     */
    protected void saveAll(ArrayList<Tile> tiles) {
        SQLiteDatabase db = getWritableDatabase(databasePassphrase);
        // All rows are cleared first. A tile whose toJson fails is logged and skipped, so the
        // positions can have a gap, e.g. 0 and 2, yet ordering by position still holds.
        db.delete(TILES_TABLE, null, null);
        for (int i = 0; i < tiles.size(); i++) {
            try {
                ContentValues values = new ContentValues();
                values.put(TILE_POSITION, i);
                values.put(TILE_JSON, tiles.get(i).toJson().toString());
                db.insert(TILES_TABLE, null, values);
            } catch (JSONException e) {
                Log.e(TAG, "Tile could not be cached: " + e);
            }
        }
    }

    protected ArrayList<Tile> getCachedTiles() {
        SQLiteDatabase db = getReadableDatabase(databasePassphrase);
        Cursor cursor = db.query(TILES_TABLE, new String[]{TILE_JSON}, null, null, null, null, TILE_POSITION);
        ArrayList<Tile> tiles = new ArrayList<>();
        while (cursor.moveToNext()) {
            try {
                // Each row is rebuilt with the Tile constructor, so a saved subclass comes back as
                // a plain Tile; a row that fails to parse is logged and left out.
                tiles.add(new Tile(new JSONObject(cursor.getString(cursor.getColumnIndex(TILE_JSON)))));
            } catch (JSONException e) {
                Log.e(TAG, "Cached tile could not be read: " + e);
            }
        }
        cursor.close();
        return tiles;
    }

    /**
     * Closes and deletes the database file; the next use creates it empty.
     */
    protected void deleteDb() {
        // The helper's database is closed before the file is deleted.
        getWritableDatabase(databasePassphrase).close();
        context.deleteDatabase(DATABASE_NAME);
    }
}
