/*
 * Lazily created singleton for user settings spread over five named preference stores: home
 * location, address access, tracking, language, search mode, connection sort mode and selected
 * connection group. Sort mode and group are held in memory and written to storage only when the
 * AppSettings flags read at construction allow it; before a load or set call their getters return
 * null. Boolean choices are stored as the strings "1" and "0".
 */
package de.talnolor.app;

import android.support.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.local.LocalPoiSearch;
import de.talnolor.main.LocationCache;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.utils.AppHelper;
import de.talnolor.wear.WearSync;

public class SettingsStore {

	private String selectedGroupId;
	private static SettingsStore instance;
	private final Preferences homeInfoPrefs;
	private final Preferences securityPrefs;
	private final Preferences localePrefs;
	private final Preferences rmsOnOffPrefs;
	private TalnolorDataTypes.ConnectionSortMode connectionSortMode;
	private final Preferences appSettingsPrefs;
	private boolean persistSortMode;
	private boolean persistSelectedGroup;

	/**
	 * AppSettings must be ready here, since both persistence flags are read once and not reread
	 * later.
	 */
	private SettingsStore() {
		homeInfoPrefs = AppStorage.getPreferences("HomeInfo");
		securityPrefs = AppStorage.getPreferences("Security");
		localePrefs = AppStorage.getPreferences("locale");
		rmsOnOffPrefs = AppStorage.getPreferences("rmsonoffmode");
		appSettingsPrefs = AppStorage.getPreferences("AppSettings");
		AppSettings appSettings = AppSettings.getInstance();
		persistSortMode = appSettings.getBoolean("OVERVIEW_PERSIST_SORT_MODE", false);
		persistSelectedGroup = appSettings.getBoolean("CONNECTION_GROUPS_PERSIST_SELECTED_GROUP", false);
	}

	/**
	 * The first call creates the instance and so opens all preference stores.
	 */
	public static SettingsStore getInstance() {
		if (instance == null) {
			instance = new SettingsStore();
		}
		return instance;
	}

	/**
	 * The location goes into the cache and its name is stored under "home"; getHome looks the
	 * cache up by that name. Null removes the key instead. If a wear device is present, it is sent
	 * the new home, or a request with null.
	 */
	public void setHome(Location2 home) {
		LocationCache.saveLocation(home);

		if (home == null) {
			homeInfoPrefs.remove("home");

			if (AppHelper.hasWear()) {
				WearSync.getInstance().requestHomeLocation(null);
			}

		} else {
			String location = home.getName();
			homeInfoPrefs.put("home", location);

			if (AppHelper.hasWear()) {
				WearSync.getInstance().sendHomeLocation(home, null);
			}
		}
	}

	public Location2 getHome() {
		String homeId = homeInfoPrefs.get("home");
		return LocationCache.getCachedLocation(homeId);
	}

	public void setAddressAccess(boolean access) {
		securityPrefs.put("AddressAccess", access ? "1" : "0");
	}

	/**
	 * Allowed whenever AppSettings does not ask for contacts; otherwise only a stored "1" allows
	 * it, so an unset value means no access.
	 */
	public boolean isAddressAccessAllowed() {
		return !AppSettings.getInstance().isAskForContacts() || "1".equals(securityPrefs.get("AddressAccess"));
	}

	public void setTrackingEnabled(boolean value) {
		appSettingsPrefs.put("tracking", value ? "1" : "0");
	}

	/**
	 * An unset value falls back to the TRACKING_ENABLED_DEFAULT app setting, true if absent; any
	 * stored value other than "1" means off.
	 */
	public boolean isTrackingEnabled() {
		String result = appSettingsPrefs.get("tracking");
		if (result == null) {
			return AppSettings.getInstance().getBoolean("TRACKING_ENABLED_DEFAULT", true);
		}
		return "1".equals(result);
	}

	public String getLanguage() {
		return localePrefs.get("language");
	}

	public void setLanguage(String lang) {
		if (lang == null) {
			localePrefs.remove("language");
		} else {
			localePrefs.put("language", lang);
		}
	}

	/**
	 * Only the hybrid search method stores the choice; for any other method the call has no
	 * effect.
	 */
	public void setRmsOnOffMode(boolean onMode) {
		if (AppSettings.getInstance().getSearchMethod() == SearchMethod.HYBRID) {
			rmsOnOffPrefs.put("rmsonoffmode", onMode ? "1" : "0");
		}
	}

	/**
	 * Offline always means enabled and online always disabled. For any other method the stored
	 * value must be "1", and when offline data is in use local POI search must also be available.
	 */
	public boolean isRmsEnabled() {
		SearchMethod searchMethod = AppSettings.getInstance().getSearchMethod();
		if (searchMethod == SearchMethod.OFFLINE) {
			return true;
		}
		if (searchMethod == SearchMethod.ONLINE) {
			return false;
		}
		String result = rmsOnOffPrefs.get("rmsonoffmode");
		return result != null && result.equals("1") && (!AppSettings.getInstance().isUseOfflineData() || LocalPoiSearch.isAvailable());
	}

	/**
	 * The mode is always kept in memory and its enum name is stored only with persistence on, so
	 * then the mode must not be null.
	 */
	public void setConnectionSortMode(TalnolorDataTypes.ConnectionSortMode mode) {
		this.connectionSortMode = mode;
		if (persistSortMode) {
			appSettingsPrefs.put("connectionSortMode", mode.name());
		}
	}

	public TalnolorDataTypes.ConnectionSortMode getConnectionSortMode() {
		return this.connectionSortMode;
	}

	/**
	 * Without persistence each load resets the mode to TIME, discarding any mode set earlier.
	 */
	public void loadConnectionSortMode() {
		if (persistSortMode) {
			// use stored value
			this.connectionSortMode = readStoredSortMode();
		} else {
			// always use TIME as default
			this.connectionSortMode = TalnolorDataTypes.ConnectionSortMode.TIME;
		}
	}

	@NonNull
	private TalnolorDataTypes.ConnectionSortMode readStoredSortMode() {
		TalnolorDataTypes.ConnectionSortMode mode;
		try {
			mode = TalnolorDataTypes.ConnectionSortMode.valueOf(appSettingsPrefs.get("connectionSortMode"));
			if (!isSortModeSupported(mode)) {
				mode = TalnolorDataTypes.ConnectionSortMode.TIME;
				if (persistSortMode) {
					// overwrite unsupported value in storage with TIME
					appSettingsPrefs.put("connectionSortMode", mode.name());
				}
			}
		} catch (Exception e) {
			// parameter is not a correct sort mode, so set to TIME
			mode = TalnolorDataTypes.ConnectionSortMode.TIME;
		}
		return mode;
	}

	/**
	 * Linear search of the configured modes; an empty list means no mode is supported.
	 */
	private boolean isSortModeSupported(TalnolorDataTypes.ConnectionSortMode mode) {
		boolean supported = false;
		TalnolorDataTypes.ConnectionSortMode[] supportedModes = AppSettings.getInstance().getConnectionSortModes();
		for (TalnolorDataTypes.ConnectionSortMode supportedMode : supportedModes) {
			if (supportedMode == mode) {
				supported = true;
				break;
			}
		}
		return supported;
	}

	/**
	 * Like the sort mode, the id always stays in memory and is stored only when the persistence
	 * flag is on.
	 */
	public void setSelectedGroupId(String groupId) {
		this.selectedGroupId = groupId;
		if (persistSelectedGroup) {
			appSettingsPrefs.put("selectedGroupId", groupId);
		}
	}

	public String getSelectedGroupId() {
		return selectedGroupId;
	}

	/**
	 * Without persistence each load resets the id to null.
	 */
	public void loadSelectedGroupId() {
		if (persistSelectedGroup) {
			this.selectedGroupId = appSettingsPrefs.get("selectedGroupId");
		} else {
			this.selectedGroupId = null;
		}
	}
}
