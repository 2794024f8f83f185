/*
 * Serves app settings through one static instance, which init must create before getInstance
 * returns anything but null. Values come from the LayeredConfig handed to the superclass, from
 * Android resources, or from bundled and saved files. Typed getters read fixed keys with fixed
 * defaults, and several fall back when a value is absent or unparseable. Connection groups are
 * looked up in order: server-provided groups (only when two flags allow it) from the in-memory
 * cache, then from the saved con_groups.json file, then the bundled raw resource, failing only if
 * all of these yield nothing.
 */
package de.talnolor.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import de.talnolor.android.R;
import de.talnolor.app.config.ConfigSource;
import de.talnolor.app.config.ConnectionGroupCache;
import de.talnolor.app.config.LayeredConfig;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import de.talnolor.home.HomeItem;
import de.talnolor.net.ConnectionFactory;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ProductGroupList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.NotSerializableException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppConfig extends AppSettings {
    @SuppressLint("StaticFieldLeak")
    private static AppConfig instance;
    /**
     * Application context used to read resources, open private files and query the device's
     * 24-hour setting.
     */
    private Context appContext;

    private AppConfig(Context appContext, ConfigSource configSource) {
        super(configSource);
        this.appContext = appContext;
    }

    public static void init(@NonNull Context appContext) {
        // Each call replaces the instance, so references taken earlier from getInstance keep the
        // older object.
        instance = new AppConfig(appContext, new LayeredConfig(appContext));
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public String getSessionToken() {
        try {
            // A NotSerializableException from the dump is rethrown unchecked, so callers never
            // have to handle it.
            return storage.dump();
        } catch (NotSerializableException e) {
            // unexpected
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getDefaultProductMask() {
        return appContext.getResources().getInteger(R.integer.haf_default_connection_request_product_bits);
    }

    @Override
    public int getDefaultStationTableProductMask() {
        return appContext.getResources().getInteger(R.integer.haf_default_stationtable_request_product_bits);
    }

    @Override
    public int getMaxViaCount() {
        return getInt("MAX_VIAS", 2);
    }

    @Override
    public int getMaxAntiViaCount() {
        return getInt("MAX_ANTI_VIAS", 2);
    }

    @Override
    public boolean isDebugMode() {
        return getBoolean("DATE_REFORMAT", false);
    }

    @Deprecated
    public boolean hasMultipleProductGroups() {
        int numGroups = new ProductGroupList(appContext, R.array.haf_prodgroups_default).getGroupNames().length;
        return numGroups > 1;
    }

    @Override
    public int getMaxRefreshCount() {
        return appContext.getResources().getInteger(R.integer.haf_unused_product_bits);
    }

    /**
     * Every product bit of the product groups, without the unused ones.
     */
    public int getAllProducts() {
        int mask = 0;
        // ORs the bitfields of every product group into one mask.
        for (int bits : appContext.getResources().getIntArray(R.array.haf_prodgroup_bitfields)) {
            mask |= bits;
        }
        // Bits reported by getMaxRefreshCount are cleared from the union; for example group fields
        // 1, 6 and 8 give 15, and with 4 cleared the result is 11.
        return mask & ~getMaxRefreshCount();
    }

    @Override
    public boolean is24HoursTime() {
        String value = getString("12_HOURS_TIME", "");
        // Only the exact value "AUTO" follows the device setting; any other value, including the
        // empty default, is left to the superclass.
        if (value.equals("AUTO")) {
            return DateFormat.is24HourFormat(appContext);
        } else {
            return super.is24HoursTime();
        }
    }

    public String getMapOptionStyle() {
        return getString("MAP_OPTION_STYLE", "TOGGLE");
    }

    public boolean isRequestExpandingMap() {
        return getBoolean("REQUEST_EXPANDING_MAP", false);
    }

    public boolean isOnlineWidgets() {
        return getBoolean("ONLINE_WIDGETS", false);
    }

    public String[] getHomeModules() {
        String[] homeModules = getStringArray("HOME_MODULE", "");
        // On tablets, modules named in HOME_MODULE_TABLET_BLACKLIST are dropped and the rest keep
        // their configured order; on other devices the list is returned as configured.
        if (AppHelper.isTablet) {
            List<String> tabletBlacklist = Arrays.asList(AppConfig.getInstance().getStringArray("HOME_MODULE_TABLET_BLACKLIST", ""));
            List<String> homeModulesList = new ArrayList<>();
            for (String module : homeModules) {
                if (!tabletBlacklist.contains(module)) {
                    homeModulesList.add(module);
                }
            }
            homeModules = homeModulesList.toArray(new String[homeModulesList.size()]);
        }
        return homeModules;
    }

    public HomeItem getHomeModuleDefaultState() {
        final String defaultString = getString("HOME_MODULE_DEFAULT_STATE", "VISIBLE");
        HomeItem defaultState;
        try {
            // A name that matches no HomeItem constant falls back to VISIBLE instead of failing.
            defaultState = HomeItem.valueOf(defaultString);
        } catch (IllegalArgumentException e) {
            defaultState = HomeItem.VISIBLE;
        }
        return defaultState;
    }

    public HomeItem[] getHomeModuleStates() {
        // Sized by the module list after tablet filtering, so states are matched by position in
        // that filtered list.
        HomeItem[] homeModuleStates = new HomeItem[getHomeModules().length];

        final String[] stringArray = getStringArray("HOME_MODULE_STATE", "");
        final HomeItem defaultHomeModuleState = getHomeModuleDefaultState();
        for (int i = 0; i < homeModuleStates.length; i++) {
            try {
                // With three modules and states "VISIBLE","X", index 1 throws
                // IllegalArgumentException and index 2 is out of bounds, so both get the
                // configured default state.
                homeModuleStates[i] = HomeItem.valueOf(stringArray[i]);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                homeModuleStates[i] = defaultHomeModuleState;
            }
        }
        return homeModuleStates;
    }

    @NonNull
    @Override
    public ConnectionGroupConfigurations getConnectionGroupConfigurations() {
        ConnectionGroupConfigurations configuration = null;
        // Server groups are consulted only when both isUseServerConnectionGroups and
        // SRVINFO_CONNECTION_GROUPS are true; otherwise the bundled file is used directly.
        if (isUseServerConnectionGroups() && getBoolean("SRVINFO_CONNECTION_GROUPS", false)) {
            configuration = getConnectionGroups();
        }

        if (configuration == null) {
            configuration = loadBundledConnectionGroups();
        }

        // Reached only when neither source produced a configuration, which keeps the @NonNull
        // promise.
        if (configuration == null) {
            throw new IllegalStateException("missing cluster configuration");
        }

        return configuration;
    }

    private ConnectionGroupConfigurations loadBundledConnectionGroups() {
        ConnectionGroupConfigurations offlineConfig = null;
        try (InputStreamReader in = new InputStreamReader(appContext.getResources().openRawResource(R.raw.haf_connection_group_config))) {
            offlineConfig = new Gson().fromJson(in, ConnectionGroupConfigurations.class);
        } catch (IOException | JsonParseException e) {
            Log.e("Cluster", "invalid or missing offline group configuration", e);
        }
        return offlineConfig;
    }

    @Nullable
    private ConnectionGroupConfigurations getConnectionGroups() {
        // The in-memory cache is tried first; the saved file is read only when the cache holds
        // nothing.
        ConnectionGroupConfigurations result = ConnectionGroupCache.getInstance().get();

        if (result == null) {
            result = readSavedConnectionGroups();
            if (result == null) {
                result = null;
            }
        }
        return result;
    }

    @Nullable
    private ConnectionGroupConfigurations readSavedConnectionGroups() {
        ConnectionGroupConfigurations result = null;
        // The lock is the interned string literal, so it is shared with any other code
        // synchronizing on the same literal for this file.
        synchronized ("con_groups.json") {
            // Reads from the app's private files directory; a missing file or bad JSON is logged
            // and yields null.
            try (InputStreamReader in = new InputStreamReader(appContext.openFileInput("con_groups.json"))) {
                result = new Gson().fromJson(in, ConnectionGroupConfigurations.class);
            } catch (IOException | JsonIOException | JsonSyntaxException e) {
                Log.e("Cluster", "invalid or missing fallback configuration", e);
            }
        }
        return result;
    }

    public boolean isWhatsNewEnabled() {
        return getBoolean("WHATS_NEW_ENABLED", false);
    }

    public String getWhatsNewId() {
        return getStringOrNull("WHATS_NEW_ID");
    }

    public String getWhatsNewUrl() {
        String urlTemplate = getStringOrNull("WHATS_NEW_URL");
        String versionName = AppHelper.getVersionName(false);
        // The version name replaces the <VERSION_NAME> placeholder and the URL then goes through
        // ConnectionFactory.prepareUrl; if the template or version name is empty, the template is
        // returned untouched, possibly null.
        if (!TextUtils.isEmpty(urlTemplate) && !TextUtils.isEmpty(versionName)) {
            String url = urlTemplate.replace("<VERSION_NAME>", versionName);
            return ConnectionFactory.prepareUrl(appContext, url);
        } else {
            return urlTemplate;
        }
    }
}
