package de.talnolor.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Named key/value stores of the app, each kept in its own SharedPreferences file. The names of
 * all opened stores are remembered, so that clearAll can wipe them.
 */
public class AppStorage {

    private static final String PREFIX = "appstorage_";
    private static final String INDEX = "appstorage__index";

    private static Context context;
    private static final Map<String, Preferences> stores = new HashMap<>();

    /**
     * Must be called once with the application context before any store is opened.
     */
    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    static synchronized SharedPreferences sharedPreferences(String name) {
        if (context == null) {
            throw new IllegalStateException("AppStorage not initialized");
        }
        SharedPreferences index = context.getSharedPreferences(INDEX, Context.MODE_PRIVATE);
        if (!index.contains(name)) {
            index.edit().putBoolean(name, true).apply();
        }
        return context.getSharedPreferences(PREFIX + name, Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getPreferences(String name) {
        Preferences p = stores.get(name);
        if (p == null) {
            p = new Preferences(name);
            stores.put(name, p);
        }
        return p;
    }

    /**
     * Empties every store that was ever opened.
     */
    public static synchronized void clearAll(Context ctx) {
        if (context == null) {
            init(ctx);
        }
        SharedPreferences index = context.getSharedPreferences(INDEX, Context.MODE_PRIVATE);
        Set<String> names = new HashSet<>(index.getAll().keySet());
        for (String name : names) {
            context.getSharedPreferences(PREFIX + name, Context.MODE_PRIVATE).edit().clear().commit();
        }
        KeyValueStore.clearCaches();
    }
}
