/*
 * Process-wide singleton that maps keys to offline support settings and resolves tile folders and
 * offline-only flags from them. Entries come from register or from loadSettings. loadSettings
 * replaces the whole map with JSON read from the offlinesettings preferences.
 */
package de.talnolor.maps.overlays;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import de.talnolor.maps.pojo.OfflineSupport;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OfflineSupportRegistry {
    private static OfflineSupportRegistry instance;
    private Map<String, OfflineSupport> offlineSupports = new HashMap();

    public static OfflineSupportRegistry getInstance() {
        // Created lazily on the first call.
        if (instance == null) {
            instance = new OfflineSupportRegistry();
        }
        return instance;
    }

    private OfflineSupportRegistry() {
    }

    public void register(@NonNull String key, @NonNull OfflineSupport value) {
        this.offlineSupports.put(key, value);
    }

    public String getPath(@NonNull String key, @NonNull Context context) {
        // Returns null for an unknown key or an empty base package. Otherwise a base package such
        // as north gives the external tiles folder followed by /north.
        if (!this.offlineSupports.containsKey(key) || TextUtils.isEmpty(this.offlineSupports.get(key).getBasePackage())) {
            return null;
        }
        return context.getExternalFilesDir("tiles") + File.separator + this.offlineSupports.get(key).getBasePackage();
    }

    public boolean isOnlyOffline(@NonNull String key) {
        // Unknown keys are not treated as offline-only.
        return this.offlineSupports.containsKey(key) && this.offlineSupports.get(key).isOnlyOffline();
    }

    public void loadSettings() {
        // Any failure while reading or parsing leaves the current map unchanged, because the
        // assignment only happens after fromJson returns.
        try {
            Preferences preferences = AppStorage.getPreferences("offlinesettings");
            if (preferences.contains("offlinepaths")) {
                String json = preferences.get("offlinepaths");
                if (!TextUtils.isEmpty(json)) {
                    // The result replaces the map instead of merging with it, so entries
                    // registered earlier are dropped; ModuleListener supplies the target type.
                    this.offlineSupports = (Map) new Gson().fromJson(json, new ModuleListener(this).getType());
                }
            }
        } catch (Exception ignored) {
        }
    }
}
