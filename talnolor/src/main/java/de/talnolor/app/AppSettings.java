/*
 * Exposes the app configuration as typed getters over the store kept by SettingsBase. Each getter
 * reads one or more keys through getBoolean, getInt, getString, getStringArray or getStringOrNull,
 * with a default for absent keys. Several getters take their default or result from others,
 * forming chains such as search method, then offline data, then offline locations, then local
 * search. Enum-valued keys go through getEnum, which falls back to the given default on any value
 * it cannot match. Server availability depends only on whether a URL key is present. The getters
 * keep no state of their own and read the store on every call.
 */
package de.talnolor.app;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import de.talnolor.app.config.ConfigSource;
import de.talnolor.data.DateTime;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.utils.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Typed accessors for the app configuration. Booleans are 0/1 values, lists are ':'-separated.
 * getInstance hands out the one AppConfig, which is null until AppConfig.init has run.
 */
public abstract class AppSettings extends SettingsBase {

    protected AppSettings(ConfigSource configSource) {
        super(configSource);
    }

    public static AppConfig getInstance() {
        return AppConfig.getInstance();
    }

    @NonNull
    public abstract ConnectionGroupConfigurations getConnectionGroupConfigurations();

    /**
     * Product bits that are never offered.
     */
    public abstract int getMaxRefreshCount();

    /**
     * Checks presence only, so a key set to an empty value still counts, unlike in hasValue.
     */
    public boolean hasKey(String key) {
        return storage.contains(key);
    }

    /**
     * True when the key is set to a non-empty value.
     */
    public boolean hasValue(String key) {
        return !TextUtils.isEmpty(getStringOrNull(key));
    }

    /**
     * A boolean feature switch; absent means off.
     */
    public boolean isEnabled(String key) {
        return getBoolean(key, false);
    }

    /**
     * The stored text is trimmed and matched with Enum.valueOf, which is case-sensitive: " OFFLINE
     * " gives OFFLINE, while "offline" gives def. An absent key or a name with no matching
     * constant also gives def, so a bad config value never throws here.
     */
    private <T extends Enum<T>> T getEnum(String key, Class<T> type, T def) {
        String value = getStringOrNull(key);
        if (value == null) {
            return def;
        }
        try {
            return Enum.valueOf(type, value.trim());
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    // search method and servers

    public SearchMethod getSearchMethod() {
        // An unset or unknown SEARCH_METHOD falls back to ONLINE, which makes isOfflineMode,
        // isOnlineOrOffline and the default of isUseOfflineData all false.
        return getEnum("SEARCH_METHOD", SearchMethod.class, SearchMethod.ONLINE);
    }

    public boolean isOfflineMode() {
        return getSearchMethod() == SearchMethod.OFFLINE;
    }

    /**
     * True when offline search can stand in, i.e. the search method is OFFLINE or HYBRID.
     */
    public boolean isOnlineOrOffline() {
        return getSearchMethod() != SearchMethod.ONLINE;
    }

    public boolean isUseOfflineData() {
        // OFFLINE_DATA wins when present; when it is absent the default is true for every search
        // method other than ONLINE, so OFFLINE gives true and ONLINE gives false.
        return getBoolean("OFFLINE_DATA", getSearchMethod() != SearchMethod.ONLINE);
    }

    public boolean isUseOfflineStationsOnly() {
        return getBoolean("OFFLINE_STATIONS_ONLY", false);
    }

    public boolean hasOfflineLocations() {
        return isUseOfflineData() || isUseOfflineStationsOnly();
    }

    public boolean hasOfflinePois() {
        // OFFLINE_POIS=1 alone is not enough; offline data must also be on.
        return isUseOfflineData() && getBoolean("OFFLINE_POIS", false);
    }

    public boolean isTalnolorKernelEnabled() {
        // OFFLINE_KERNEL defaults to on but takes effect only while isUseOfflineData is true.
        return isUseOfflineData() && getBoolean("OFFLINE_KERNEL", true);
    }

    public boolean isLocalSearchEnabled() {
        // When LOCATION_SEARCH_LOCAL is absent, local search follows hasOfflineLocations, so
        // turning on offline data or OFFLINE_STATIONS_ONLY also turns it on.
        return getBoolean("LOCATION_SEARCH_LOCAL", hasOfflineLocations());
    }

    public boolean isHciEnabled() {
        // Only the presence of the URL key is tested here and in the server checks below; the URL
        // value is not read.
        return hasKey("URL_HCI_SERVER");
    }

    public boolean hasHciIndoorServer() {
        return hasKey("URL_HCI_SERVER_INDOOR");
    }

    public boolean hasTalnolorServer() {
        return hasKey("URL_TALNOLOR_SERVER");
    }

    public boolean hasLocationServer() {
        return hasKey("URL_LOCATION_SERVER");
    }

    public boolean hasPoiServer() {
        return hasKey("URL_POI_SERVER");
    }

    public boolean hasP2wServer() {
        return hasKey("URL_P2W_SERVER");
    }

    public boolean isRequestValidationOnlineStateCheck() {
        return getBoolean("REQUEST_VALIDATION_ONLINE_STATE_CHECK", false);
    }

    public boolean isSslPinningEnabled() {
        return getBoolean("SSL_PINNING", false);
    }

    public boolean isUseRealgraph() {
        return getBoolean("USE_REALGRAPH", false);
    }

    // refresh

    private String getRefreshMode() {
        return getString("REFRESH_MODE", "HYBRID");
    }

    public boolean isHybridOrPullToRefresh() {
        String mode = getRefreshMode();
        // The mode is compared case-sensitively with equals. HYBRID counts for both pull and
        // button refresh, and any other value, such as lowercase "pull", counts for neither.
        return "HYBRID".equals(mode) || "PULL".equals(mode);
    }

    public boolean isHybridOrButtonRefresh() {
        String mode = getRefreshMode();
        return "HYBRID".equals(mode) || "BUTTON".equals(mode);
    }

    public boolean isRefreshDetailScreenEnabled() {
        // This getter and isDetailsRefreshEnabled share DETAILS_REFRESH_ENABLED but pair it with
        // different modes. With REFRESH_MODE=PULL this one is true and the other false, with
        // BUTTON it is the reverse, and with HYBRID both are true.
        return getBoolean("DETAILS_REFRESH_ENABLED", true) && isHybridOrPullToRefresh();
    }

    public boolean isDetailsRefreshEnabled() {
        return getBoolean("DETAILS_REFRESH_ENABLED", true) && isHybridOrButtonRefresh();
    }

    // push

    /**
     * PUSH_TYPES is a bit mask of the push kinds: 1 connection, 2 interval, 4 journey, 8 region,
     * 16 rss. A mask with several bits asks whether any of them is on.
     */
    public boolean isPushEnabledFor(int mask) {
        // For example, PUSH_TYPES=10 sets bits 2 and 8: mask 8 gives 10 & 8 = 8, true, while mask
        // 5 gives 0, false. An absent key reads as 0, so every mask is false.
        return (getInt("PUSH_TYPES", 0) & mask) != 0;
    }

    /**
     * Interval (commuter) push.
     */
    public boolean isPushAvailable() {
        return isPushEnabledFor(2);
    }

    public boolean isPushEnableHci() {
        return getBoolean("PUSH_ENABLE_HCI", false);
    }

    public boolean isPushEnableChannelManagement() {
        return getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false);
    }

    public boolean hasPushChannels() {
        return getBoolean("PUSH_CHANNELS", false);
    }

    public boolean hasPushFlags() {
        return getBoolean("PUSH_FLAGS", false);
    }

    public boolean isPushShowEmptyGroups() {
        return getBoolean("PUSH_SHOW_EMPTY_GROUPS", true);
    }

    public boolean isPushHideSingleOptions() {
        return getBoolean("PUSH_HIDE_SINGLE_OPTIONS", false);
    }

    public boolean isPushHideSingleMessages() {
        return getBoolean("PUSH_HIDE_SINGLE_MESSAGES", false);
    }

    public boolean isPushHideGlobalPause() {
        return getBoolean("PUSH_HIDE_GLOBAL_PAUSE", false);
    }

    public boolean isPushIntervalOverviewShowButtons() {
        return getBoolean("PUSH_INTERVAL_OVERVIEW_SHOW_BUTTONS", false);
    }

    public boolean isPushShowIntervalButtonInOverview() {
        return getBoolean("PUSH_SHOW_INTERVAL_BUTTON_IN_OVERVIEW", false);
    }

    public boolean isPushOptionsDialogEnabled() {
        return getBoolean("PUSH_OPTIONS_DIALOG", false);
    }

    public boolean isPushUpdateSubscriptionsOnStart() {
        return getBoolean("PUSH_UPDATE_SUBSCRIPTIONS_ON_START", false);
    }

    public int getPushMaxIntervalMinutes() {
        // The maximum defaults to 240 minutes and the minimum to 0; each is read on its own, with
        // no check between them.
        return getInt("PUSH_MAX_INTERVAL_MINUTES", 240);
    }

    public int getPushMinIntervalMinutes() {
        return getInt("PUSH_MIN_INTERVAL_MINUTES", 0);
    }

    public boolean isEnablePushListOpensDetails() {
        return getBoolean("PUSH_LIST_OPENS_DETAILS", false);
    }

    public boolean isEnablePushListIntervalOpensOverview() {
        return getBoolean("PUSH_LIST_INTERVAL_OPENS_OVERVIEW", false);
    }

    public boolean isEnableLinePush() {
        return getBoolean("PUSH_LINE", false);
    }

    public boolean isEtaPushEnabled() {
        return getBoolean("PUSH_ETA", false);
    }

    public boolean isDetailsRemindersEnabled() {
        return getBoolean("DETAILS_REMINDERS", false);
    }

    public boolean isEnableConsectionSubscription() {
        return getBoolean("CONSECTION_SUBSCRIPTION", false);
    }

    public ConsectionSubscriptionInfo getConsectionSubscriptionInfo() {
        return getEnum("CONSECTION_SUBSCRIPTION_INFO", ConsectionSubscriptionInfo.class, ConsectionSubscriptionInfo.POSITIVE);
    }

    // messages

    public boolean isUseTagsOnMessages() {
        return getBoolean("MESSAGES_USE_TAGS", false);
    }

    // history

    public boolean hasHistorySyncAppUpdateId() {
        return hasKey("HISTORY_SYNC_APP_UPDATE_ID");
    }

    public int getHistorySyncAppUpdateId() {
        // Gives 0 for an absent key; hasHistorySyncAppUpdateId tells an absent key apart from one
        // set to 0.
        return getInt("HISTORY_SYNC_APP_UPDATE_ID", 0);
    }

    public OnHistoryItemSelected getOnHistoryItemSelected() {
        return getEnum("ON_HISTORY_ITEM_SELECTED", OnHistoryItemSelected.class, OnHistoryItemSelected.SEARCH);
    }

    // connection request

    /**
     * Maps a trigger name (MANUAL_ONLY, LOCATION_INPUT, ANY_INPUT) to its mode; anything else is
     * MANUAL_ONLY.
     */
    public AutoRequestMode parseSearchTrigger(String value) {
        if (value != null) {
            try {
                // Names are trimmed but matched case-sensitively, so "any_input" falls back to
                // MANUAL_ONLY, just like null or an unknown name.
                return AutoRequestMode.valueOf(value.trim());
            } catch (IllegalArgumentException e) {
                // unknown trigger
            }
        }
        return AutoRequestMode.MANUAL_ONLY;
    }

    public AutoRequestMode getAutoRequestMode() {
        return parseSearchTrigger(getStringOrNull("SEARCH_TRIGGER"));
    }

    /**
     * ACTION_RESET_SEARCHTIME drops every stored time, ACTION_RESET_SEARCHTIME_IF_PAST only a past
     * one. timeKey is DateTime.toKey(), which sorts like the time.
     */
    public boolean shouldResetRequestTime(String timeKey) {
        // This flag is checked first and returns before timeKey is used.
        if (getBoolean("ACTION_RESET_SEARCHTIME", false)) {
            return true;
        }
        // timeKey is compared only when ACTION_RESET_SEARCHTIME_IF_PAST is on; in that case it
        // must not be null, or compareTo throws NullPointerException. A key equal to the current
        // one is not treated as past, so that time is kept.
        return getBoolean("ACTION_RESET_SEARCHTIME_IF_PAST", false) && timeKey.compareTo(new DateTime().toKey()) < 0;
    }

    public ConnectionRequestDropDown getConnectionRequestDropDown() {
        return getEnum("CONNECTION_REQUEST_DROP_DOWN", ConnectionRequestDropDown.class, ConnectionRequestDropDown.DISABLE);
    }

    public boolean isRequestOptionButtonAsIcon() {
        return getBoolean("REQUEST_OPTION_BUTTON_AS_ICON", false);
    }

    public boolean isRequestOptionButtonAsToggle() {
        return getBoolean("REQUEST_OPTION_BUTTON_AS_TOGGLE", false);
    }

    public boolean isRequestShowOptionDescription() {
        return getBoolean("REQUEST_SHOW_OPTION_DESCRIPTION", false);
    }

    public boolean isEnableRequestOptionsReset() {
        return getBoolean("REQUEST_OPTIONS_RESET", false);
    }

    public boolean isTakeMeThereEnabled() {
        return getBoolean("TAKEMETHERE", false);
    }

    public TakeMeThereBarPosition getTakeMeThereBarPosition() {
        return getEnum("TAKEMETHERE_BAR_POSITION", TakeMeThereBarPosition.class, TakeMeThereBarPosition.ABOVE);
    }

    public boolean isBringMeHomeAvailable() {
        return getBoolean("BRING_ME_HOME", false);
    }

    public boolean isVoiceInputEnabled() {
        return getBoolean("VOICE_INPUT", false);
    }

    public boolean useAppBarInput() {
        return getBoolean("LOCATION_SEARCH_APPBAR_INPUT", false);
    }

    public boolean isAskForContacts() {
        return getBoolean("ASK_FOR_CONTACTS", false);
    }

    // connection overview and details

    public ConnectionGroupMode getConnectionGroupMode() {
        return getEnum("CONNECTION_GROUP_MODE", ConnectionGroupMode.class, ConnectionGroupMode.UNGROUPED);
    }

    public boolean isUseServerConnectionGroups() {
        return getBoolean("USE_SERVER_CONNECTION_GROUPS", false);
    }

    /**
     * The sort modes offered in the overview, in config order; unknown names are skipped and an
     * empty list gives TIME alone.
     */
    public TalnolorDataTypes.ConnectionSortMode[] getConnectionSortModes() {
        List<TalnolorDataTypes.ConnectionSortMode> modes = new ArrayList<>();
        // An absent key gives "TIME". Each name is trimmed and a repeated mode keeps its first
        // position, so " TIME:TIME" yields [TIME]; names that match no constant are skipped.
        for (String name : getStringArray("OVERVIEW_SORT_MODES", "TIME")) {
            try {
                TalnolorDataTypes.ConnectionSortMode mode = TalnolorDataTypes.ConnectionSortMode.valueOf(name.trim());
                if (!modes.contains(mode)) {
                    modes.add(mode);
                }
            } catch (IllegalArgumentException e) {
                // unknown sort mode
            }
        }
        // Ensures the returned array is never empty, even when every configured name was unknown.
        if (modes.isEmpty()) {
            modes.add(TalnolorDataTypes.ConnectionSortMode.TIME);
        }
        return modes.toArray(new TalnolorDataTypes.ConnectionSortMode[modes.size()]);
    }

    public boolean isOverviewShowFirstTrainTimes() {
        return getBoolean("OVERVIEW_SHOW_FIRST_TRAIN_TIMES", false);
    }

    public boolean isRouteDiagramBarStyle() {
        return getBoolean("ROUTE_DIAGRAM_BAR_STYLE", false);
    }

    public boolean isOverviewBulletStyleWithSignets() {
        return getBoolean("OVERVIEW_BULLET_STYLE_WITH_SIGNETS", false);
    }

    public boolean isOverviewBulletStyleSignetsTransparent() {
        return getBoolean("OVERVIEW_BULLET_STYLE_SIGNETS_TRANSPARENT", false);
    }

    public PerlMode getPerlMode() {
        return getEnum("PERL_MODE", PerlMode.class, PerlMode.MULTICOLOR);
    }

    public PerlMode getPerlModeHorizontal() {
        // Falls back first to PERL_MODE and then, through getPerlMode, to MULTICOLOR.
        return getEnum("PERL_MODE_HORIZONTAL", PerlMode.class, getPerlMode());
    }

    public boolean isPerlEnableRecoloring() {
        return getBoolean("PERL_ENABLE_RECOLORING", false);
    }

    public IconMode getDelayedTimeFormat() {
        return getEnum("DELAYED_TIME_FORMAT", IconMode.class, IconMode.SCHEDULED_REAL);
    }

    public boolean isDetailsSwipeHeader() {
        return getBoolean("DETAILS_SWIPE_HEADER", false);
    }

    public boolean isDetailsSwipeHeaderScroll() {
        // Scrolling applies only when the swipe header itself is enabled.
        return isDetailsSwipeHeader() && getBoolean("DETAILS_SWIPE_HEADER_SCROLL", false);
    }

    public boolean isDetailsDestinationWeather() {
        return getBoolean("DETAILS_DESTINATION_WEATHER", false);
    }

    public boolean isConnEnableKnownRoutes() {
        return getBoolean("CONN_ENABLE_KNOWN_ROUTES", false);
    }

    public boolean isShowTransferDurationInConnDetails() {
        return getBoolean("DETAILS_SHOW_TRANSFER_DURATION", false);
    }

    public boolean isShowOnlyStationsInConnDetailsHeader() {
        return getBoolean("DETAILS_HEADER_ONLY_STATIONS", false);
    }

    public boolean isHideStopsWithNoTimes() {
        return getBoolean("HIDE_STOPS_WITH_NO_TIMES", false);
    }

    public boolean isDisplayNoRtHint() {
        return getBoolean("DISPLAY_NO_RT_HINT", false);
    }

    public boolean isDisplayDeviationSectionFromAttributes() {
        return getBoolean("DISPLAY_DEVIATION_SECTION_FROM_ATTRIBUTES", false);
    }

    public boolean isPinToWatchEnabled() {
        // AppHelper.hasWear is checked first, so the config is not read when it is false;
        // DETAILS_PIN_TO_WATCH defaults to on.
        return AppHelper.hasWear() && getBoolean("DETAILS_PIN_TO_WATCH", true);
    }

    public boolean isMapActionEnabled() {
        return getBoolean("DETAILS_MAP_ACTION", true);
    }

    public boolean isExportLocations() {
        return getBoolean("EXPORT_LOCATIONS", false);
    }

    public boolean isExportArrivalEnabled() {
        return getBoolean("EXPORT_ARRIVAL", false);
    }

    public boolean isUseMileDistance() {
        return getBoolean("USE_MILE_DISTANCE", false);
    }

    /**
     * 12_HOURS_TIME=1 switches to 12-hour times.
     */
    public boolean is24HoursTime() {
        return !getBoolean("12_HOURS_TIME", false);
    }

    // station table

    private boolean hasStationTableTab(String tab) {
        // The default DEPARTURE:ARRIVAL turns on the departure and arrival tabs and leaves INFO
        // off unless the key lists it. Entries are compared exactly as returned, with no trimming
        // or case folding here, unlike getConnectionSortModes.
        return Arrays.asList(getStringArray("STATION_TABLE_TABS", "DEPARTURE:ARRIVAL")).contains(tab);
    }

    public boolean isStationTableDeparture() {
        return hasStationTableTab("DEPARTURE");
    }

    public boolean isStationTableArrival() {
        return hasStationTableTab("ARRIVAL");
    }

    public boolean isStationTableInfo() {
        return hasStationTableTab("INFO");
    }

    public boolean isAnabShowDepArrTabs() {
        return getBoolean("STATION_TABLE_SHOW_DEP_ARR_TABS", false);
    }

    public boolean isAnabOptDirectionOnly() {
        return getBoolean("STATION_TABLE_OPTIONS_DIRECTION_ONLY", false);
    }

    public boolean isPreventStationTableCall() {
        return getBoolean("PREVENT_STATION_TABLE_CALL", false);
    }

    public boolean isDisableStationTableRequestOptions() {
        return getBoolean("STATION_TABLE_DISABLE_REQUEST_OPTIONS", false);
    }

    public boolean hasDisplayOptions() {
        // Tests key presence regardless of value, so STATION_TABLE_SHOW_DATE=0 still makes this
        // true.
        return hasKey("STATION_TABLE_SHOW_DATE") || hasKey("STATION_TABLE_SHOW_TIME");
    }

    public boolean isShowDateByDefault() {
        return getBoolean("STATION_TABLE_SHOW_DATE", false);
    }

    public boolean isShowTimeByDefault() {
        return getBoolean("STATION_TABLE_SHOW_TIME", true);
    }

    public boolean isLineStatusForStops() {
        return getBoolean("LINE_STATUS_FOR_STOPS", false);
    }

    public boolean isLiveMapDisabled() {
        return getBoolean("LIVEMAP_DISABLED", false);
    }

    // navigation, menus, home

    public NavigationMode getNavigationMode() {
        return getEnum("NAVIGATION_MODE", NavigationMode.class, NavigationMode.FOREGROUND);
    }

    public boolean isNavigationBackground() {
        // An unset or unknown NAVIGATION_MODE falls back to FOREGROUND, which makes this false.
        return getNavigationMode() == NavigationMode.BACKGROUND;
    }

    /**
     * "confirm", "back" or "none".
     */
    public String getQuitConfirmMode() {
        // The value is returned as stored, without checking it against the listed modes.
        return getString("QUIT_CONFIRM_MODE", "none");
    }

    public boolean isUseUpLikeBack() {
        return getBoolean("USE_UP_LIKE_BACK", false);
    }

    public boolean isSettingsInMenu() {
        return getBoolean("MENU_SETTINGS", true);
    }

    public boolean isInfoInMenu() {
        return getBoolean("MENU_INFO", true);
    }

    public boolean isTutorialInMenu() {
        return getBoolean("MENU_TUTORIAL", false);
    }

    public boolean isNewsInMenu() {
        return getBoolean("MENU_NEWS", false);
    }

    public boolean isDbMtFeatured() {
        return getBoolean("MENU_DB_MT_FEATURED", false);
    }

    public boolean isHomeScreenEditable() {
        return getBoolean("HOME_SCREEN_EDITABLE", false);
    }

    public boolean isHomeScreenEditorOpenViaAction() {
        return getBoolean("HOME_SCREEN_EDITOR_OPEN_VIA_ACTION", false);
    }
}
