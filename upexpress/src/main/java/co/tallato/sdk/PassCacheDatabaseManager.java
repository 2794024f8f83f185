package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache of the signed-in user's passes, encrypted with the app installation identifier. Each pass
 * is kept as its JSON, so local activations are kept with it. Passes saved to another device are
 * kept apart as locked passes.
 */
final class PassCacheDatabaseManager extends SQLiteOpenHelper {
    private static final String TAG = PassCacheDatabaseManager.class.getSimpleName();
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
    private static final String DATABASE_NAME = ".b";
    private static PassCacheDatabaseManager _mDatabaseManager;
    private static String databasePassphrase;
    private final Context context;

    private static final String CACHED_PASSES_TABLE = "CachedPasses";
    private static final String PASS_UUID = "uuid";
    private static final String PASS_JSON = "json";
    private static final String PASS_LOCKED = "locked";
    private static final String CREATE_CACHED_PASSES_TABLE = "create table if not exists " +
            CACHED_PASSES_TABLE + " (" + PASS_UUID + " TEXT NOT NULL," + PASS_JSON + " TEXT NOT NULL," +
            PASS_LOCKED + " INTEGER NOT NULL DEFAULT 0," +
            "UNIQUE (" + PASS_UUID + ") ON CONFLICT REPLACE);";

    protected static synchronized PassCacheDatabaseManager getInstance(Context context) {
        if (_mDatabaseManager == null) {
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new PassCacheDatabaseManager(context.getApplicationContext());
            databasePassphrase = IdentifiersDatabaseManager.getInstance(context).getAttribute("aii");
        }
        return _mDatabaseManager;
    }

    private PassCacheDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CACHED_PASSES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cache is refilled from the server on the next pass request.
        db.execSQL("DROP TABLE IF EXISTS " + CACHED_PASSES_TABLE + ";");
        db.execSQL(CREATE_CACHED_PASSES_TABLE);
    }

    private boolean save(Pass pass, boolean locked) {
        try {
            SQLiteDatabase db = getWritableDatabase(databasePassphrase);
            ContentValues values = new ContentValues();
            values.put(PASS_UUID, pass.getUuid());
            values.put(PASS_JSON, pass.toJson().toString());
            values.put(PASS_LOCKED, locked ? 1 : 0);
            return db.insert(CACHED_PASSES_TABLE, null, values) != -1;
        } catch (JSONException e) {
            Log.e(TAG, "Pass could not be cached: " + e);
            return false;
        }
    }

    protected boolean save(Pass pass) {
        return save(pass, false);
    }

    protected void save(Passes passes) {
        for (Pass pass : passes.getPasses()) {
            save(pass, false);
        }
        for (Pass pass : passes.getLockedPasses()) {
            save(pass, true);
        }
    }

    private ArrayList<Pass> getCachedPasses(boolean locked) {
        SQLiteDatabase db = getReadableDatabase(databasePassphrase);
        Cursor cursor = db.query(CACHED_PASSES_TABLE, new String[]{PASS_JSON}, PASS_LOCKED + "=?",
                new String[]{locked ? "1" : "0"}, null, null, null);
        ArrayList<Pass> passes = new ArrayList<>();
        while (cursor.moveToNext()) {
            try {
                passes.add(new Pass(new JSONObject(cursor.getString(cursor.getColumnIndex(PASS_JSON)))));
            } catch (JSONException e) {
                Log.e(TAG, "Cached pass could not be read: " + e);
            }
        }
        cursor.close();
        return passes;
    }

    /**
     * Every cached pass that can be used here, with the locked ones apart.
     */
    protected Passes getCachedPasses() {
        return new Passes(getCachedPasses(false), getCachedPasses(true));
    }

    /**
     * The cached passes saved to this device, which can be used without a connection.
     */
    protected ArrayList<Pass> getLocalPasses() {
        ArrayList<Pass> localPasses = new ArrayList<>();
        for (Pass pass : getCachedPasses(false)) {
            if (pass.isStoredOnThisDevice()) {
                localPasses.add(pass);
            }
        }
        return localPasses;
    }

    /**
     * The cached passes in use at the given time.
     */
    protected ArrayList<Pass> getActivePasses(Calendar time) {
        ArrayList<Pass> activePasses = new ArrayList<>();
        for (Pass pass : getCachedPasses(false)) {
            if (Pass.USING.equals(pass.getStatus(time))) {
                activePasses.add(pass);
            }
        }
        return activePasses;
    }

    /**
     * Each pass that is in the cache is replaced by its cached copy, which holds the local uses.
     */
    protected Passes updatePassesFromCache(Passes passes) {
        ArrayList<Pass> cached = getCachedPasses(false);
        ArrayList<Pass> updated = new ArrayList<>();
        for (Pass pass : passes.getPasses()) {
            int index = cached.indexOf(pass);
            updated.add(index >= 0 ? cached.get(index) : pass);
        }
        return new Passes(updated, passes.getLockedPasses());
    }

    /**
     * Empties the cache and fills it with the passes of the response's "passes" array. Passes saved
     * to another device become the locked passes.
     */
    protected Passes parseJsonResponseAndSaveWithDBClear(JsonResponse jsonResponse) throws JSONException, IOException {
        ArrayList<Pass> passes = new ArrayList<>();
        ArrayList<Pass> lockedPasses = new ArrayList<>();
        for (Pass pass : Pass.createListFromJson(jsonResponse)) {
            if (pass.isLockedToAnotherDevice()) {
                lockedPasses.add(pass);
            } else {
                passes.add(pass);
            }
        }
        SQLiteDatabase db = getWritableDatabase(databasePassphrase);
        db.delete(CACHED_PASSES_TABLE, null, null);
        Passes result = new Passes(passes, lockedPasses);
        save(result);
        return result;
    }

    /**
     * Closes and deletes the database file; the next use creates it empty.
     */
    protected void deleteDb() {
        getWritableDatabase(databasePassphrase).close();
        context.deleteDatabase(DATABASE_NAME);
    }
}
