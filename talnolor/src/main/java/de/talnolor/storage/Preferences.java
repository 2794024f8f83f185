/*
 * Names one SharedPreferences file of AppStorage and looks that file up again on every call, which
 * also records the name for clearAll. Values are strings, and byte arrays are stored as Base64
 * without line breaks. Writes use apply, so readers see a change at once while the disk write
 * happens later.
 */
package de.talnolor.storage;

import android.content.SharedPreferences;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One named store of string values. Byte arrays are kept Base64-encoded.
 */
public class Preferences {

    private final String name;

    Preferences(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private SharedPreferences prefs() {
        return AppStorage.sharedPreferences(name);
    }

    /**
     * Answers the value, or null when the key is absent or holds no string.
     */
    public String get(String key) {
        // Reads through getAll, so a key holding another type gives null rather than the
        // ClassCastException that getString would throw.
        Object value = prefs().getAll().get(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }

    public void put(String key, byte[] value) {
        putBytes(key, value);
    }

    /**
     * All values are written in one editor with a single apply.
     */
    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    public byte[] getBytes(String key) {
        String value = get(key);
        // Invalid Base64 under the key makes Base64.decode throw IllegalArgumentException.
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public void putBytes(String key, byte[] value) {
        if (value == null) {
            remove(key);
        } else {
            put(key, Base64.encodeToString(value, Base64.NO_WRAP));
        }
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public List<String> getKeys() {
        return new ArrayList<>(prefs().getAll().keySet());
    }

    /**
     * Counts keys of every value type, not only strings.
     */
    public int size() {
        return prefs().getAll().size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Answers whether the store holds any value.
     */
    public boolean exists() {
        // True as soon as the file holds any key, of whatever type.
        return !isEmpty();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
