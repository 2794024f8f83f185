/*
 * Handles all broadcasts for the nearby departures widget. These are the system lifecycle
 * callbacks plus the widget's own scroll, refresh, filter and open-station-table actions, which
 * NearbyDeparturesWidgetService attaches as click targets. Each action first updates per-widget
 * state in NearbyDeparturesStore, such as the current station index, the filter or cleared data.
 * It then starts NearbyDeparturesWidgetService with the widget ids and a refresh mode so the views
 * are redrawn. Every refresh also either reschedules or schedules the periodic alarm through
 * WidgetAlarmScheduler.
 */
package de.talnolor.widget.services;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import de.talnolor.tracking.TrackingManager;
import de.talnolor.utils.InterAppLinks;
import de.talnolor.widget.utils.NearbyDeparturesStore;
import de.talnolor.widget.utils.NearbyWidgetHelper;
import de.talnolor.widget.utils.RefreshMode;
import de.talnolor.widget.utils.WidgetAlarmScheduler;

/**
 * Nearby departures widget BroadcastReceiver
 * <p/>
 * This BroadcastReceiver is called when the user interacts with the
 * nearby departures widget
 */
@TargetApi(16)
public class NearbyDeparturesWidgetReceiver extends AppWidgetProvider {

    /**
     * Static, so the value lasts for the whole process. After the first registration, later
     * broadcasts in the same process skip registering again.
     */
    private static boolean receiverRegistered;

    @Override
    public void onReceive(Context context, Intent intent) {
        int[] appWidgetIds = null;
        // The superclass dispatches the standard widget broadcasts to onUpdate, onDeleted,
        // onEnabled, onDisabled and onAppWidgetOptionsChanged before the custom actions below are
        // checked.
        super.onReceive(context, intent);

        if (!receiverRegistered) {
            registerConfigurationReceiver(context);
        }

        NearbyDeparturesStore store = new NearbyDeparturesStore(context);

        if (intent != null && intent.getAction() != null) {
            // When the extra is absent, or RefreshMode.fromValue yields null, the mode falls back
            // to ONLINE_REFRESH.
            RefreshMode refreshMode = null;
            if (intent.getStringExtra("widget.nearbydepartures.refreshmode") != null) {
                refreshMode = RefreshMode.fromValue(intent.getStringExtra("widget.nearbydepartures.refreshmode"));
            }

            if (refreshMode == null) {
                refreshMode = RefreshMode.ONLINE_REFRESH;
            }

            // The scroll intent carries the target index, which the service computes as the
            // current position minus or plus one. The old station table is cleared so the next
            // station's departures are loaded fresh. If either extra is missing, appWidgetIds
            // stays null and refreshWidgets still runs with null ids.
            if (intent.getAction().equals("widget.nearbydepartures.scrollprevious") || intent.getAction().equals("widget.nearbydepartures.scrollnext")) {
                if (intent.getIntExtra("widget.nearbystations.id", -1) != -1 && intent.getIntExtra("widget.nearbystations.nextidx", -1) != -1) {
                    appWidgetIds = new int[]{intent.getIntExtra("widget.nearbystations.id", -1)};

                    // For example, with three stations shown at position 1, "next" stores 2. The
                    // service clamps any stored index into the station range before using it.
                    store.setCurrentPos(appWidgetIds[0], intent.getIntExtra("widget.nearbystations.nextidx", -1));
                    store.clearStationTable(appWidgetIds[0]);
                }

                refreshWidgets(context, appWidgetIds, refreshMode);

            }
            else if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                // Configuration changes reach this receiver only through the registration made in
                // registerConfigurationReceiver.
                NearbyWidgetHelper.notifyAllWidgetsChanged(context);
            }
            else if (intent.getAction().equals("widget.nearbydepartures.refresh.manual")) {
                // This is the manual refresh sent by the header and the sleep-mode banner. Cached
                // data is cleared only for ONLINE_REFRESH, so any other mode redraws from stored
                // data.
                if (intent.getIntExtra("widget.nearbystations.id", -1) != -1) {
                    appWidgetIds = new int[]{intent.getIntExtra("widget.nearbystations.id", -1)};

                    if (refreshMode == RefreshMode.ONLINE_REFRESH) {
                        store.clearWidgetData(appWidgetIds);
                    }
                }

                refreshWidgets(context, appWidgetIds, refreshMode);

                TrackingManager.trackEvent("widget-nearby-departures-refreshed");
            }
            else if (intent.getAction().equals("widget.nearbydepartures.refresh")) {
                // Unlike the manual refresh, this one is not tracked. It notifies the widget
                // immediately after clearing its data, and it passes schedule=false, so
                // WidgetAlarmScheduler.scheduleRefresh is used instead of reschedule.
                if (intent.getIntExtra("widget.nearbystations.id", -1) != -1) {
                    appWidgetIds = new int[]{intent.getIntExtra("widget.nearbystations.id", -1)};

                    if (refreshMode == RefreshMode.ONLINE_REFRESH) {
                        store.clearWidgetData(appWidgetIds);
                        NearbyWidgetHelper.notifyWidgetChanged(context, appWidgetIds[0]);
                    }
                }

                refreshWidgetsWithState(context, appWidgetIds, refreshMode, false);
            }
            else if (intent.getAction().equals("widget.nearbydepartures.filter")) {
                // The filter id defaults to 0 when the extra is missing.
                // ONLINE_REFRESH_STATIONTABLE makes the service skip the loading screen and the
                // position lookup, but only if the store already holds locations.
                if (intent.getIntExtra("widget.nearbystations.id", -1) != -1) {
                    appWidgetIds = new int[]{intent.getIntExtra("widget.nearbystations.id", -1)};

                    store.setFilter(appWidgetIds[0], intent.getIntExtra("widget.nearbydepartures.filter", 0));
                    store.clearWidgetData(appWidgetIds);

                    refreshWidgets(context, appWidgetIds, RefreshMode.ONLINE_REFRESH_STATIONTABLE);
                }
            }
            else if (intent.getAction().equals("widget.nearbydepartures.open.stationtable")) {
                if (intent.getIntExtra("widget.nearbystations.id", -1) != -1) {
                    appWidgetIds = new int[]{intent.getIntExtra("widget.nearbystations.id", -1)};

                    // The station request parameters stored for this widget are turned into a URL
                    // and opened in the app's main activity, which is addressed by its class name.
                    String url = InterAppLinks.buildRequestUrlWithStart(context, store.getStationRequestParams(appWidgetIds[0]), true);
                    InterAppLinks.openUriInApp(context, context.getApplicationInfo().packageName, "de.talnolor.main.TalnolorApp", url);

                    TrackingManager.trackEvent("widget-nearby-departures-open-stationtable");
                }
            }

        }

    }

    /**
     * Registers this same instance on the application context, because
     * ACTION_CONFIGURATION_CHANGED is delivered only to receivers registered at runtime, not to
     * manifest-declared ones.
     */
    private void registerConfigurationReceiver(Context context) {
        NearbyDeparturesWidgetReceiver receiver = this;
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        receiverRegistered = true;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        NearbyDeparturesStore store = new NearbyDeparturesStore(context);
        // Resizing a widget resets its filter to 0 and forces a full online refresh.
        store.setFilter(appWidgetId, 0);

        refreshWidgets(context, new int[]{appWidgetId}, RefreshMode.ONLINE_REFRESH);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] ids) {
        super.onUpdate(context, appWidgetManager, ids);

        refreshWidgets(context, ids, RefreshMode.ONLINE_REFRESH);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // Cancels the refresh alarms of the removed widgets only. Remaining widgets keep their
        // schedules.
        WidgetAlarmScheduler.cancelRefresh(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        markWidgetAdded(context);
    }

    /**
     * onEnabled fires when the first instance is added. The isInstalled check means the "added"
     * event is tracked once, until markWidgetRemoved resets the flag.
     */
    private void markWidgetAdded(Context context) {
        // a widget has just been added
        NearbyDeparturesStore store = new NearbyDeparturesStore(context);
        if (!store.isInstalled()) {
            // mark the widget as installed
            store.setInstalled(true);

            TrackingManager.trackEvent("widget-nearby-departures-added");
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        markWidgetRemoved(context);
    }

    /**
     * Called from onDisabled after the last instance is gone. Clearing the flag lets the next
     * added widget be tracked again.
     */
    private void markWidgetRemoved(Context context) {
        // the last widget has been removed (there are no widgets left)
        new NearbyDeparturesStore(context).setInstalled(false);
        TrackingManager.trackEvent("widget-nearby-departures-removed");
    }


    /**
     * This is the default path, which reschedules the alarm. Only the
     * "widget.nearbydepartures.refresh" action uses scheduleRefresh instead.
     */
    private void refreshWidgets(final Context context, final int[] widgetIds, final RefreshMode refreshMode) {
        refreshWidgetsWithState(context, widgetIds, refreshMode, true);
    }


    /**
     * Whichever alarm call is made, the service is always started afterwards to redraw the views.
     */
    private void refreshWidgetsWithState(final Context context, final int[] widgetIds, final RefreshMode refreshMode, boolean schedule) {
        if (schedule) {
            WidgetAlarmScheduler.reschedule(context, widgetIds);
        }
        else {
            WidgetAlarmScheduler.scheduleRefresh(context, widgetIds);
        }

        // force update of view
        startWidgetService(context, widgetIds, refreshMode);
    }

    /**
     * The ids go out as an int array under the same key that the single-widget intents use for an
     * int. The service reads them back through NearbyWidgetHelper.getWidgetIds. A null mode is put
     * as a null extra.
     */
    private void startWidgetService(final Context context, final int[] ids, RefreshMode mode) {
        try {
            // manually update the widget by updating the departure list
            Intent cmdIntent = new Intent(context, NearbyDeparturesWidgetService.class);
            cmdIntent.putExtra("widget.nearbystations.id", ids);
            cmdIntent.putExtra("widget.nearbydepartures.refreshmode", mode != null ? mode.toString() : null);

            // Any exception from startService is swallowed. The widget is then simply not redrawn
            // for this broadcast, and the receiver does not crash.
            context.startService(cmdIntent);
        }
        catch (Exception e) {
            // the service could not be started
        }
    }
}
