/*
 * Redraws nearby-departures widgets through RemoteViews. Each request first settles on a refresh
 * mode. For a full online refresh it shows a loading view and runs PositionFinder with the shared
 * store and location service. The result then selects a result, message, error or
 * missing-permission layout for every widget id. The result layout shows one station at a time,
 * with a page indicator, its distance and a departure list backed by GroupedDepartureListService.
 * In online modes, the result layout then starts NearbyDeparturesStationTableService to load that
 * station's departures. Click targets broadcast back to NearbyDeparturesWidgetReceiver. A
 * location-service handle is acquired in onCreate and released in onDestroy.
 */
package de.talnolor.widget.services;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.geo.LocationService;
import de.talnolor.geo.LocationServiceProvider;
import de.talnolor.utils.DeviceIdUtils;
import de.talnolor.utils.ErrorMessageResolver;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.widget.utils.FilterBarBuilder;
import de.talnolor.widget.utils.LocationStatus;
import de.talnolor.widget.utils.NearbyDeparturesStore;
import de.talnolor.widget.utils.NearbyWidgetHelper;
import de.talnolor.widget.utils.PageIndicatorBitmaps;
import de.talnolor.widget.utils.PositionFinder;
import de.talnolor.widget.utils.RefreshMode;

import java.util.Date;
import java.util.List;

/**
 * Nearby departures widget service
 * <p/>
 * This service updates the widget views
 */
@TargetApi(16)
public class NearbyDeparturesWidgetService extends IntentService {

    /**
     * Handle acquired from the location service, released in onDestroy.
     */
    private int refreshHandle;

    /**
     * Scheduler to get the current position
     */
    private LocationService scheduler;

    /**
     * Store for widget data
     */
    private NearbyDeparturesStore widgetStore;

    /**
     * create intent service
     */
    public NearbyDeparturesWidgetService() {
        super("NearbyDeparturesWidgetService");
    }

    /**
     * IntentService handles queued intents one at a time and calls onDestroy only when the queue
     * is empty. The handle acquired here therefore covers every request processed by this
     * instance.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        widgetStore = new NearbyDeparturesStore(this);

        scheduler = LocationServiceProvider.get(this);
        refreshHandle = scheduler.acquire();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        int[] ids = NearbyWidgetHelper.getWidgetIds(this, intent);
        RefreshMode mode = null;

        // The requested mode is used only when the store already has locations. Otherwise
        // ONLINE_REFRESH is forced, so a first run always locates. For example, a filter broadcast
        // carrying ONLINE_REFRESH_STATIONTABLE on an empty store still shows the loading view and
        // calls locate().
        boolean hasModeExtra = intent != null && intent.hasExtra("widget.nearbydepartures.refreshmode");
        boolean storeFilled = widgetStore.hasLocations();

        if (storeFilled && hasModeExtra) {
            mode = RefreshMode.fromValue(intent.getStringExtra("widget.nearbydepartures.refreshmode"));
        }
        else {
            mode = RefreshMode.ONLINE_REFRESH;
        }

        // Offline and sleep modes render stored data only, with no position lookup and no
        // station-table load.
        if (mode == RefreshMode.OFFLINE_REFRESH || mode == RefreshMode.SLEEP_MODE) {
            showResults(manager, ids, mode);
        }
        else {
            // Only a full online refresh shows the spinner and locates. Other online modes, such
            // as ONLINE_REFRESH_STATIONTABLE, keep res at RESULT_OK and go straight to showResults
            // with the stored stations.
            if (mode == RefreshMode.ONLINE_REFRESH) {
                showLoading(manager, ids);
            }

            LocationStatus res = LocationStatus.RESULT_OK;

            if (mode == RefreshMode.ONLINE_REFRESH) {
                // The status returned by locate() decides which of the layouts below each widget
                // gets.
                res = new PositionFinder(this, scheduler, widgetStore).locate();
            }

            switch (res) {
                case RESULT_OK:
                    showResults(manager, ids, mode);
                    break;
                case POSITION_INACCURATE:
                    showMessageResource(manager, ids, R.string.haf_widget_nearbydepartures_no_position, false);
                    break;
                case MISSING_PERMISSION:
                    showPermissionMissing(manager, ids);
                    break;
                case INET_ERROR:
                    showMessageResource(manager, ids, R.string.haf_error_push_internet, false);
                    break;
                case NO_DATA:
                    showMessageResource(manager, ids, R.string.haf_error_no_nearby_stations, false);
                    break;
                case ERROR:
                    // ERROR carries a request error, which ErrorMessageResolver turns into
                    // displayable text.
                    showErrorMessage(manager, ids, ErrorMessageResolver.errorCodeText(this, res.getRequestError()).toString(), false);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the acquire in onCreate. Skipping it would leave the handle held after the
        // service stops.
        scheduler.release(refreshHandle);
    }

    /**
     * Every layout calls this, so each widget always has a tappable header and, when known, its
     * last refresh time.
     */
    private void bindHeader(final RemoteViews views, int appWidgetId) {
        if (views != null) {
            if (!AppSettings.getInstance().getBoolean("HOME_MODULE_CAPTION_SHOW_IMAGE", false)) {
                views.setViewVisibility(R.id.home_module_caption_image, View.GONE);
            }

            Intent refreshIntent = new Intent(this, NearbyDeparturesWidgetReceiver.class);
            refreshIntent.setAction("widget.nearbydepartures.refresh.manual");
            refreshIntent.putExtra("widget.nearbystations.id", appWidgetId);
            refreshIntent.putExtra("widget.nearbydepartures.refreshmode", RefreshMode.ONLINE_REFRESH.toString());

            // Using the widget id as request code keeps one PendingIntent per widget.
            // FLAG_CANCEL_CURRENT replaces the previous one with fresh extras.
            PendingIntent pi = PendingIntent.getBroadcast(this, appWidgetId, refreshIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            views.setOnClickPendingIntent(R.id.haf_widget_nearbydepartures_header, pi);

            long updateTime = widgetStore.getTimestamp(appWidgetId);

            // A stored timestamp of -1 means there has been no refresh yet, so the label is hidden
            // rather than showing a time.
            if (updateTime == -1) {
                views.setViewVisibility(R.id.haf_widget_nearbydepartures_last_refresh, View.GONE);
            }
            else {
                String updateTimeText = TalnolorTextFormatter.formatTime(this, new DateTime(new Date(updateTime)), false);
                views.setTextViewText(R.id.haf_widget_nearbydepartures_last_refresh, updateTimeText);
                views.setContentDescription(R.id.haf_widget_nearbydepartures_last_refresh, getString(R.string.haf_widget_accessibility_last_refresh, updateTimeText));
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void showPermissionMissing(AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds != null) {
            for (int appWidgetId : appWidgetIds) {
                RemoteViews views = new RemoteViews(getPackageName(), R.layout.haf_widget_nearbydepartures_view);
                bindHeader(views, appWidgetId);

                views.setViewVisibility(R.id.haf_widget_nearbydepartures_loading_indicator, View.GONE);

                views.setInt(R.id.haf_widget_nearbydepartures_content_stub, "setLayoutResource", R.layout.haf_widget_nearbydepartures_missing_permission_view);
                views.setViewVisibility(R.id.haf_widget_nearbydepartures_content_stub, View.VISIBLE);

                addFilterBar(views, appWidgetId, false);

                SpannableStringBuilder builder = new SpannableStringBuilder();
                String permissionText = getString(R.string.haf_widget_nearbydepartures_no_permission);
                String permissionAction = getString(R.string.haf_widget_nearbydepartures_click_here);
                int permissionActionLen = permissionAction.length();
                // The action string must occur inside the permission text, because indexOf returns
                // -1 otherwise. For example, a 9-character action found at index 20 colours the
                // characters from 20 to 29.
                int permissionActionBegin = permissionText.indexOf(permissionAction);
                int permissionActionEnd = permissionActionBegin + permissionActionLen;

                builder.append(permissionText);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.haf_primary)), permissionActionBegin, permissionActionEnd, 0);
                views.setTextViewText(R.id.haf_widget_nearbydepartures_permission_link, builder);

                Intent appSettings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName()));
                appSettings.addCategory(Intent.CATEGORY_DEFAULT);
                appSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Request code 0 and no flags are used, so every widget gets an equal
                // PendingIntent for the settings page.
                PendingIntent pi = PendingIntent.getActivity(this, 0, appSettings, 0);

                views.setOnClickPendingIntent(R.id.haf_widget_nearbydepartures_permission_link, pi);

                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private void showMessageResource(AppWidgetManager appWidgetManager, int[] appWidgetIds, @StringRes int messageId, boolean infolink) {
        showErrorMessage(appWidgetManager, appWidgetIds, getString(messageId), infolink);
    }

    @SuppressWarnings("ConstantConditions")
    private void showErrorMessage(AppWidgetManager appWidgetManager, int[] appWidgetIds, String message, boolean infolink) {
        if (appWidgetIds != null) {
            for (int appWidgetId : appWidgetIds) {
                RemoteViews views = new RemoteViews(getPackageName(), R.layout.haf_widget_nearbydepartures_view);
                bindHeader(views, appWidgetId);

                views.setViewVisibility(R.id.haf_widget_nearbydepartures_loading_indicator, View.GONE);

                views.setInt(R.id.haf_widget_nearbydepartures_content_stub, "setLayoutResource", R.layout.haf_widget_nearbydepartures_error_view);
                views.setViewVisibility(R.id.haf_widget_nearbydepartures_content_stub, View.VISIBLE);

                views.setTextViewText(R.id.text_error_message, message);

                addFilterBar(views, appWidgetId, infolink);

                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void showLoading(AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds != null) {
            for (int appWidgetId : appWidgetIds) {
                RemoteViews views = new RemoteViews(getPackageName(), R.layout.haf_widget_nearbydepartures_view);
                bindHeader(views, appWidgetId);

                // This must come before the visibility calls below, because addFilterBar hides the
                // loading indicator. Reversing the order would hide the spinner.
                addFilterBar(views, appWidgetId, false);

                views.setInt(R.id.haf_widget_nearbydepartures_content_stub, "setLayoutResource", R.layout.haf_widget_nearbydepartures_result_view);
                views.setViewVisibility(R.id.haf_widget_nearbydepartures_content_stub, View.VISIBLE);
                views.setViewVisibility(R.id.haf_widget_nearbydepartures_loading_indicator, View.VISIBLE);
                views.setViewVisibility(R.id.haf_widget_nearbydepartures_sleep_mode, View.GONE);
                views.setViewVisibility(R.id.haf_widget_nearbydepartures_result_list, View.GONE);

                views.setViewVisibility(R.id.haf_widget_nearbydepartures_station_switch, View.INVISIBLE);

                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        }
    }

    /**
     * Filter buttons appear only when the setting is on. The loading indicator is always hidden
     * here, so callers that want it must set it visible afterwards.
     */
    private void addFilterBar(RemoteViews views, int appWidgetId, boolean showInfo) {
        if (AppSettings.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_FILTER_BAR_SHOW", false)) {
            FilterBarBuilder filterBuilder = new FilterBarBuilder(this, views, appWidgetId, showInfo);
            filterBuilder.addFilterButtons();
        }
        else {
            views.setViewVisibility(R.id.haf_widget_nearbydepartures_filter_stub, View.GONE);
        }

        views.setViewVisibility(R.id.haf_widget_nearbydepartures_loading_indicator, View.GONE);
    }

    private void showResults(AppWidgetManager appWidgetManager, int[] appWidgetIds, RefreshMode mode) {
        if (appWidgetIds != null) {
            // The two indicator bitmaps and the position are read once and shared by every widget
            // in the loop.
            Bitmap disabledIndicator = PageIndicatorBitmaps.createPageIndicator(this);
            Bitmap currentIndicator = PageIndicatorBitmaps.createFillIndicator(this);
            boolean showStationSwitchBar = AppSettings.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_SHOW_STATION_SWITCH", true);
            GeoPoint location = widgetStore.getPosition();

            for (int appWidgetId : appWidgetIds) {
                int filterId = widgetStore.getFilter(appWidgetId);
                // The station list comes from the widget's filter, so widgets with different
                // filters page through different lists.
                List<Location2> stations = widgetStore.getStations(filterId);

                RemoteViews views = new RemoteViews(getPackageName(), R.layout.haf_widget_nearbydepartures_view);
                bindHeader(views, appWidgetId);

                addFilterBar(views, appWidgetId, true);

                // With no stations, showMessageResource builds and pushes its own views for this
                // widget. The views prepared above are not pushed, and no station-table load
                // starts.
                if (stations.isEmpty()) {
                    // filter id -1 shows the favorites
                    if (filterId == -1) {
                        showMessageResource(appWidgetManager, new int[]{appWidgetId}, R.string.haf_widget_nearbydepartures_no_favorites, true);
                    }
                    else {
                        showMessageResource(appWidgetManager, new int[]{appWidgetId}, R.string.haf_widget_nearbydepartures_no_journeys, true);
                    }
                }
                else {
                    int currentPos = widgetStore.getCurrentPos(appWidgetId, 0);

                    // Clamps the stored index into range. For example, with 3 stations a stored 5
                    // becomes 2 and a stored -1 becomes 0. The list is non-empty here, so the
                    // upper bound is at least 0.
                    currentPos = Math.min(currentPos, stations.size() - 1);
                    currentPos = Math.max(currentPos, 0);

                    Location2 currentStation = stations.get(currentPos);

                    views.setInt(R.id.haf_widget_nearbydepartures_content_stub, "setLayoutResource", R.layout.haf_widget_nearbydepartures_result_view);
                    views.setViewVisibility(R.id.haf_widget_nearbydepartures_content_stub, View.VISIBLE);

                    // List item clicks and the station switch bar both broadcast the
                    // open-stationtable action for this widget.
                    PendingIntent clickActionTemplate = createOpenStationTableIntent(appWidgetId);
                    views.setPendingIntentTemplate(R.id.haf_widget_nearbydepartures_result_list, clickActionTemplate);
                    views.setOnClickPendingIntent(R.id.haf_widget_nearbydepartures_station_switch, clickActionTemplate);

                    if (!showStationSwitchBar) {
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_previous_station, View.GONE);
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_next_station, View.GONE);
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_previous_station_disabled, View.GONE);
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_next_station_disabled, View.GONE);
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_pageindicator, View.GONE);
                    }
                    else {
                        // At position 0 the disabled "previous" arrow replaces the active one. At
                        // the last position the same happens for "next". With 3 stations at
                        // position 2, only "previous" and the disabled "next" are visible.
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_previous_station, currentPos == 0 ? View.GONE : View.VISIBLE);
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_previous_station_disabled, currentPos == 0 ? View.VISIBLE : View.GONE);
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_next_station, currentPos == stations.size() - 1 ? View.GONE : View.VISIBLE);
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_next_station_disabled, currentPos == stations.size() - 1 ? View.VISIBLE : View.GONE);
                        views.setContentDescription(R.id.haf_widget_nearbydepartures_previous_station, getString(R.string.haf_widget_accessibility_closer_station));
                        views.setContentDescription(R.id.haf_widget_nearbydepartures_next_station, getString(R.string.haf_widget_accessibility_further_station));
                    }
                    // The target indices are current-1 and current+1. The two intents differ in
                    // action, so they stay distinct PendingIntents even though they share the
                    // widget id as request code.
                    views.setOnClickPendingIntent(R.id.haf_widget_nearbydepartures_previous_station, createScrollIntent("widget.nearbydepartures.scrollprevious", appWidgetId, currentPos - 1));
                    views.setOnClickPendingIntent(R.id.haf_widget_nearbydepartures_next_station, createScrollIntent("widget.nearbydepartures.scrollnext", appWidgetId, currentPos + 1));

                    // Clears the indicator container before adding one dot per station.
                    views.removeAllViews(R.id.haf_widget_nearbydepartures_pageindicator);

                    // One dot is added per station, the filled one at the current position. No
                    // dots are added when the switch bar is disabled.
                    for (int i = 0; i < stations.size() && showStationSwitchBar; i++) {
                        RemoteViews indicatorView = new RemoteViews(getPackageName(), R.layout.haf_widget_nearbydepartures_indicator);

                        if (i == currentPos) {
                            indicatorView.setImageViewBitmap(R.id.haf_widget_nearbydepartures_indicator_image, currentIndicator);
                        }
                        else {
                            indicatorView.setImageViewBitmap(R.id.haf_widget_nearbydepartures_indicator_image, disabledIndicator);
                        }

                        views.addView(R.id.haf_widget_nearbydepartures_pageindicator, indicatorView);
                    }

                    views.setTextViewText(R.id.haf_widget_nearbydepartures_current_station, currentStation.getName());

                    // The distance is measured from the stored position to the current station. It
                    // is hidden when no position is stored.
                    if (location != null) {
                        String distanceStr = TalnolorTextFormatter.formatDistance(this, DeviceIdUtils.distanceBetween(currentStation.getGeoPoint(), location));
                        views.setTextViewText(R.id.haf_widget_nearbydepartures_station_distance, distanceStr);
                        views.setContentDescription(R.id.haf_widget_nearbydepartures_station_distance, getString(R.string.haf_widget_accessibility_station_distance, distanceStr));
                    }
                    else {
                        // hide station distance
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_station_distance, View.GONE);
                    }

                    Intent serviceIntent = new Intent(this, GroupedDepartureListService.class);
                    serviceIntent.putExtra("appWidgetId", appWidgetId);
                    // Putting the intent's own URI into its data makes each widget's adapter
                    // intent distinct, because Intent equality ignores extras. Without this,
                    // widgets could share one list factory.
                    serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
                    views.setRemoteAdapter(R.id.haf_widget_nearbydepartures_result_list, serviceIntent);
                    // The empty view shows when the adapter has no items, which happens when the
                    // filter leaves no journeys.
                    views.setEmptyView(R.id.haf_widget_nearbydepartures_result_list, R.layout.haf_widget_nearbydepartures_no_journey_for_filter_view);

                    // Sleep mode shows a banner that sends the same manual ONLINE_REFRESH
                    // broadcast as the header.
                    if (mode == RefreshMode.SLEEP_MODE) {
                        Intent refreshIntent = new Intent(this, NearbyDeparturesWidgetReceiver.class);
                        refreshIntent.setAction("widget.nearbydepartures.refresh.manual");
                        refreshIntent.putExtra("widget.nearbystations.id", appWidgetId);
                        refreshIntent.putExtra("widget.nearbydepartures.refreshmode", RefreshMode.ONLINE_REFRESH.toString());

                        PendingIntent pi = PendingIntent.getBroadcast(this, appWidgetId, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.haf_widget_nearbydepartures_sleep_mode, pi);
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_sleep_mode, View.VISIBLE);
                    }
                    else {
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_sleep_mode, View.GONE);
                    }

                    if (mode != RefreshMode.OFFLINE_REFRESH && mode != RefreshMode.SLEEP_MODE) {
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_result_list, View.GONE);
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_loading_indicator, View.VISIBLE);
                    }

                    // The views are pushed before the station-table service starts, so online
                    // modes show the spinner while departures load.
                    appWidgetManager.updateAppWidget(appWidgetId, views);

                    if (mode != RefreshMode.OFFLINE_REFRESH && mode != RefreshMode.SLEEP_MODE) {
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_result_list, View.GONE);
                        views.setViewVisibility(R.id.haf_widget_nearbydepartures_loading_indicator, View.VISIBLE);

                        // NearbyDeparturesStationTableService rebuilds the station from this
                        // location string and name, then loads its departures through
                        // WidgetDataLoader.
                        Intent departureServiceIntent = new Intent(this, NearbyDeparturesStationTableService.class);
                        departureServiceIntent.putExtra("widget.nearbystations.id", appWidgetId);
                        departureServiceIntent.putExtra("widget.nearbydepartures.location", currentStation.toLocationString());
                        departureServiceIntent.putExtra("widget.nearbydepartures.locationname", currentStation.getName());
                        startService(departureServiceIntent);
                    }

                    NearbyWidgetHelper.notifyWidgetChanged(this, appWidgetId);
                }

            }

            // The bitmaps are recycled only after the loop, once every widget has been rendered
            // with them.
            disabledIndicator.recycle();
            currentIndicator.recycle();
        }
    }

    /**
     * The receiver handles this by reading the station request parameters stored for this widget
     * id. The data URI keeps each widget's intent distinct.
     */
    private PendingIntent createOpenStationTableIntent(int appWidgetId) {
        Intent nearbyIntent = new Intent(this, NearbyDeparturesWidgetReceiver.class);
        nearbyIntent.setAction("widget.nearbydepartures.open.stationtable");
        nearbyIntent.putExtra("widget.nearbystations.id", appWidgetId);
        nearbyIntent.setData(Uri.parse(nearbyIntent.toUri(Intent.URI_INTENT_SCHEME)));

        return PendingIntent.getBroadcast(this, appWidgetId, nearbyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * ONLINE_REFRESH_STATIONTABLE means a scroll keeps the stored stations and only loads the new
     * station's table. The service applies this only while the store has locations.
     */
    private PendingIntent createScrollIntent(String action, int appWidgetId, int pos) {
        Intent nearbyIntent = new Intent(this, NearbyDeparturesWidgetReceiver.class);
        nearbyIntent.setAction(action);
        nearbyIntent.putExtra("widget.nearbystations.id", appWidgetId);
        nearbyIntent.putExtra("widget.nearbystations.nextidx", pos);
        nearbyIntent.putExtra("widget.nearbydepartures.refreshmode", RefreshMode.ONLINE_REFRESH_STATIONTABLE.toString());

        return PendingIntent.getBroadcast(this, appWidgetId, nearbyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
