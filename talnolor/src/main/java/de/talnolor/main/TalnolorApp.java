/*
 * Runs the application's startup sequence and reports problems as a StartupStatus. createAppConfig
 * checks the configured DATA_VERSION and wipes stored data when it changed. It then detects a new
 * app version to reset caches and start a data update. After that it starts push, ticketing, map,
 * wear and history work, and holds the splash screen for a configured minimum time. When offline
 * data is used, checkDataErrors runs the offline location and plan checks and folds each problem
 * into the status. A problem replaces a level-0 status and is appended to any other. The
 * "firststart" preferences carry the data version, app version and first-start markers between
 * launches.
 */
package de.talnolor.main;

import android.content.Intent;
import android.util.Log;

import de.talnolor.android.CrashReporter;
import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.app.SearchMethod;
import de.talnolor.app.permission.StoragePermissionChecker;
import de.talnolor.data.DateTime;
import de.talnolor.data.offline.LocalPoiSearch;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.update.DataUpdater;
import de.talnolor.framework.ColumnHeader;
import de.talnolor.framework.FrameworkResources;
import de.talnolor.framework.MultiImageIcon;
import de.talnolor.history.HistoryCheckThread;
import de.talnolor.maps.livemap.MapCache;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.ticket.TicketHelper;
import de.talnolor.ticket2.TicketShop;
import de.talnolor.tracking.TrackerId;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.JourneyRevitalizer;
import de.talnolor.utils.StringUtil;
import de.talnolor.wear.ConnectionListener;
import de.talnolor.wear.WearSync;
import de.talnolor.wear.WearUtils;

public class TalnolorApp extends TalnolorBaseApp {
    @Override
    public TalnolorApp getApp() {
        return this;
    }

    @Override
    public void releaseResources() {
        FrameworkResources.release();
    }

    /**
     * Returns the level-0 status created here unless DATA_VERSION is missing or the offline checks
     * find a problem. A missing DATA_VERSION skips every other startup step.
     */
    @Override
    public StartupStatus createAppConfig() {
        long startTime = System.currentTimeMillis();
        StartupStatus status = new StartupStatus("", "", 0);

        // Done before any other step, so the reporter is already in place while the rest of
        // startup runs.
        if (AppConfig.getInstance().getBoolean("CRASH_REPORTER_ACTIVATED", false)) {
            CrashReporter.init(getApplication());
        }

        String dataVersion = AppConfig.getInstance().getString("DATA_VERSION", null);
        if (dataVersion == null) {
            status = new StartupStatus("ERROR", "Startup Error 306 (DATA_VERSION)", 3);
        } else {
            // For any DATA_VERSION other than "4", a stored version that is missing or different
            // wipes all app storage. With "4", storage is never wiped here.
            if (!dataVersion.equals("4")) {
                Preferences prefs = AppStorage.getPreferences("firststart");
                if (prefs.get("DATA_VERSION") == null
                        || !prefs.get("DATA_VERSION").equals(dataVersion)) {
                    AppStorage.clearAll(getContext());
                }
            }
            // Fetched again after the possible wipe. The current data version is then stored so
            // the next start compares against it.
            Preferences prefs = AppStorage.getPreferences("firststart");
            prefs.put("DATA_VERSION", dataVersion);

            boolean firstStart;
            String prefsVersion = prefs.get("version");
            // A missing or different stored app version counts as a first start. The version is
            // recorded, the map cache and local POI search are reset, and a data update runs.
            if (prefsVersion == null || !prefsVersion.equals(AppHelper.getVersionName(true))) {
                firstStart = true;
                prefs.put("version", AppHelper.getVersionName(true));
                MapCache.clear(this);
                LocalPoiSearch.reset(this);
                TrackingManager.trackEvent("Install");
                new DataUpdater().update();
            } else {
                firstStart = false;
            }

            // Written only when absent, so it keeps the time of the first start across upgrades
            // unless storage is wiped.
            if (prefs.get("TIMESTAMP_FIRSTSTART") == null) {
                prefs.put("TIMESTAMP_FIRSTSTART", String.valueOf(new DateTime().getMillis()));
            }
            // The cleanup thread starts when the device is not registered on the server, on a
            // first start, or when PUSH_FORCE_REGISTRATION_UPDATE_ON_START is set.
            if (AppConfig.getInstance().isPushEnabledFor(Integer.MAX_VALUE)) {
                if (!PushRegistrar.instance().isRegisteredOnServer(getContext()) || firstStart
                        || AppConfig.getInstance().getBoolean("PUSH_FORCE_REGISTRATION_UPDATE_ON_START", false)) {
                    (new Thread(new ClearNotificationRunnable(this))).start();
                }
            }

            ColumnHeader.loadFontSettings(this);

            Actions.updateAndShowAutoDisplayItem(this);

            AppInitializer.init(this);

            appInstance = new MultiImageIcon(this, "haf_logo");

            // Seeding runs only while this preference set has no "firststart" key. loadStations
            // itself also does nothing unless the station list is empty.
            if (!prefs.contains("firststart")) {
                LocationCache.loadStations(this);
            }

            byte[] file = AppHelper.readRawResourceBytes(this, "/stamp");
            if (file != null) {
                StringUtil.applyStamp(file);
            }
            prefs.get("stamp");

            // Offline data checks run only when offline data or offline stations are configured,
            // and they may replace the status returned.
            if (AppConfig.getInstance().isUseOfflineData() || AppConfig.getInstance().isUseOfflineStationsOnly()) {
                status = checkDataErrors(status);
            }

            TicketShop tktProvider = TicketHelper.getTicketProvider(this);
            if (tktProvider != null) {
                // Only the EOS mobile shop type has setup here, and only when EOS_BACKENDKEY is
                // configured. A failure creating the tracker id is logged and ignored.
                switch (tktProvider.getType()) {
                    case EOS_MOBILE_SHOP:
                        if (AppConfig.getInstance().hasKey("EOS_BACKENDKEY")) {
                            if (AppConfig.getInstance().hasKey("EOS_APIKEY")) {
                                Object[] params = {AppConfig.getInstance().getStringOrNull("EOS_BACKENDKEY"),
                                        AppConfig.getInstance().getStringOrNull("EOS_CLIENTNAME"),
                                        AppConfig.getInstance().getStringOrNull("EOS_APIKEY")};
                            } else {
                                Object[] params = {AppConfig.getInstance().getStringOrNull("EOS_BACKENDKEY")};
                            }
                            try {
                                new TrackerId("ticket-shop");
                                Object[] trackingParams = {AppConfig.getInstance().getStringOrNull("EOS_BACKENDKEY")};
                            } catch (Exception e) {
                                Log.i("TalnolorApp", "Tracking not supported with this eos library.");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            MapCache.preload(this, (RequestCallback) null);

            // The configured value is a count of milliseconds; 0 or less means no extra wait.
            int minDisplaySeconds = AppConfig.getInstance().getInt("SHOW_SPLASH_MIN_MILLISEC", 0);

            Intent callingIntent = getIntent();
            if (callingIntent != null) {
                String action = callingIntent.getAction();
                // Launches with this action skip the splash wait entirely.
                if (action != null && action.equals("de.talnolor.android.ACTION_GET_STOP")) {
                    minDisplaySeconds = 0;
                }
            }

            if (minDisplaySeconds > 0) {
                try {
                    // Only the part of the minimum not yet spent since startTime is waited, split
                    // into ten sleeps. For example, 2000 configured and 505 elapsed gives 1495,
                    // slept as ten naps of 149 ms, 1490 in total. Math.abs keeps a backwards clock
                    // from lengthening the wait, and any interruption ends it silently.
                    long waitMillis = Math.max(0, minDisplaySeconds - Math.abs(System.currentTimeMillis() - startTime));
                    for (int i = 0; i < 10; i++) {
                        Thread.sleep(waitMillis / 10);
                    }
                } catch (Exception ignored) {
                }
            }

            if (AppConfig.getInstance().isPushUpdateSubscriptionsOnStart()) {
                (new SubscriptionUpdateThread(this)).start();
            }

            if (AppHelper.hasWear()) {
                WearSync.initialize(getApplicationContext());
            }

            // The initial favourite sync runs once, guarded by the initial_favorite_sync marker
            // stored right after it starts.
            if (AppConfig.getInstance().isTakeMeThereEnabled() && AppHelper.hasWear()
                    && !prefs.contains("initial_favorite_sync")) {
                WearSync.runInBackground();
                prefs.put("initial_favorite_sync", "true");
            }

            if (AppHelper.hasWear()) {
                WearUtils.registerWearDevice(this, (ConnectionListener) null);
            }

            // Depends on the firstStart field set in onCreate, not on the local firstStart computed above.
            if (this.firstStart && AppConfig.getInstance().getBoolean("HISTORY_INSERT_DEFAULT_LOCATIONS", false)) {
                // Default locations are loaded into the history before the history check thread is
                // started.
                JourneyRevitalizer.loadLocationsFromRaw(this, R.raw.haf_default_locations);
                new HistoryCheckThread(this, new SimpleHistoryCheckerCallback(this), this).start();
            }
        }

        return status;
    }

    /**
     * Returns true when no local data path is set; otherwise it returns whether the storage
     * permissions are granted.
     */
    private boolean isOnMainThread() {
        if (LocalPoiSearch.getDataPath() == null) {
            return true;
        }
        return new StoragePermissionChecker(getContext()).hasPermissions();
    }

    private StartupStatus checkDataErrors(StartupStatus startupStatus) {
        StartupStatus tmpStatus;
        boolean corePlanExists = true;

        // When that check fails, the data checks are skipped, appVisible is set and the incoming
        // status is returned unchanged.
        if (!isOnMainThread()) {
            appVisible = true;
            return startupStatus;
        }
        int checkCodeLocLisMap = LocalPoiSearch.checkLocationData();
        int checkCodePlan;

        // Code 1 adds a file error at level 2 and also skips the core plan check. Code 2 replaces
        // the status outright with a restart hint at level 4, without merging.
        if (checkCodeLocLisMap == 1) {
            corePlanExists = false;
            tmpStatus = new StartupStatus(getContext().getResources()
                    .getString(R.string.haf_error_caption), "File error (1)", 2);
            if (startupStatus.getLevel() == 0) {
                startupStatus = tmpStatus;
            } else {
                startupStatus.append(tmpStatus);
            }
        } else if (checkCodeLocLisMap == 2) {
            startupStatus = new StartupStatus(getContext().getResources()
                    .getString(R.string.haf_hint), getContext().getResources()
                    .getString(R.string.haf_deprecated_update_restart), 4);
        }
        // The missing-core-plan hint is level 3 when the search method is offline and local search
        // is unavailable, and level 1 otherwise.
        if (corePlanExists && !LocalPoiSearch.hasCorePlan(this)) {
            tmpStatus = new StartupStatus(getContext().getResources().getString(R.string.haf_hint),
                    getContext().getResources().getString(R.string.haf_core_plan_missing),
                    (AppConfig.getInstance().getSearchMethod() == SearchMethod.OFFLINE && !LocalPoiSearch.isAvailable()) ?
                            3 : 1);
            if (startupStatus.getLevel() == 0) {
                startupStatus = tmpStatus;
            } else {
                startupStatus.append(tmpStatus);
            }
        }

        // Plan codes map to a file error at level 2 for code 1, a restart hint at level 4 for code
        // 2, or level 5 for code 3. Each is merged the same way as the earlier problems.
        checkCodePlan = LocalPoiSearch.checkPlanData();
        if (checkCodePlan == 1) {
            tmpStatus = new StartupStatus(getContext().getResources().getString(R.string.haf_error_caption),
                    "File error (2)", 2);
            if (startupStatus.getLevel() == 0) {
                startupStatus = tmpStatus;
            } else {
                startupStatus.append(tmpStatus);
            }
        } else if (checkCodePlan == 2) {
            tmpStatus = new StartupStatus(getContext().getResources().getString(R.string.haf_hint),
                    getContext().getResources().getString(R.string.haf_deprecated_update_restart),
                    4);
            if (startupStatus.getLevel() == 0) {
                startupStatus = tmpStatus;
            } else {
                startupStatus.append(tmpStatus);
            }
        } else if (checkCodePlan == 3) {
            tmpStatus = new StartupStatus(getContext().getResources().getString(R.string.haf_hint),
                    getContext().getResources().getString(R.string.haf_deprecated_update_restart),
                    5);
            if (startupStatus.getLevel() == 0) {
                startupStatus = tmpStatus;
            } else {
                startupStatus.append(tmpStatus);
            }
        }

        return startupStatus;
    }
}
