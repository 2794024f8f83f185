package de.talnolor.widget.utils;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import de.talnolor.app.AppSettings;
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;

/**
 * The WidgetAlarmScheduler is responsible for scheduling the refresh alarms of the widgets.
 * It sets an alarm every minute until the configured refresh interval has passed; at every
 * configured online refresh interval the alarm requests an online refresh.
 */
public class WidgetAlarmScheduler {

    /**
     * The key must match the configuration entry exactly as spelled.
     */
    private static final String REFRESH_INTERVAL = "WIDGET_NEARBY_DEPARTURES_REFRESH_INTERAL";
    private static final String ONLINE_REFRESH_INTERVAL = "WIDGET_NEARBY_DEPARTURES_ONLINE_REFRESH_INTERVAL";
    private static final String ACTION_REFRESH_WIDGET = "widget.nearbydepartures.refresh";
    private static final String EXTRA_STATION_ID = "widget.nearbystations.id";
    private static final String REFRESH_MODE = "widget.nearbydepartures.refreshmode";

    /**
     * Schedules refreshes of the widgets depending on the widget status and app configuration
     *
     * @param context   context to use for retrieving AlarmManager instance
     * @param widgetIds a list of IDs for all widgets to update
     */
    public static void scheduleRefresh(Context context, int[] widgetIds) {
        if (widgetIds != null && widgetIds.length > 0) {
            // Minutes to milliseconds: the defaults 10 and 2 give 600000 and 120000.
            long refreshInterval = 1000 * 60 * AppSettings.getInstance().getLong(REFRESH_INTERVAL, 10L);
            long onlineRefreshInterval = 1000 * 60 * AppSettings.getInstance().getLong(ONLINE_REFRESH_INTERVAL, 2L);

            for (int widgetId : widgetIds) {
                // Rounded down to a whole minute, e.g. 125400 ms becomes 120000 ms.
                long currentTime = ((System.currentTimeMillis() / (60 * 1000)) * 60 * 1000);

                // read the previous start time from the properties
                SharedPreferences prefs = context.getSharedPreferences(NearbyDeparturesStore.DB_KEY_PREFS + widgetId, Context.MODE_PRIVATE);
                // The first call uses the current minute as the start. Later calls reuse the
                // stored start until cancelRefresh clears it.
                long startTime = prefs.getLong("starttime", currentTime);
                long endTime = startTime + refreshInterval;
                long nextTime = prefs.getLong("nexttime", currentTime);

                // Example with start 0, window 10 min and online interval 2 min: next 3 min gives
                // trigger 4 min, which is online because 4 % 2 == 0. Next 4 min gives trigger 5
                // min, which is offline. Next 10 min gives trigger 11 min, which is past the end
                // and sleeps.
                if (currentTime > endTime) {
                    // the refresh interval is over - stop refreshing this widget
                    cancelRefresh(context, new int[]{widgetId});
                } else if (nextTime <= currentTime) {
                    // we only set a new alarm if the time has passed
                    long triggerTime = ((nextTime + 60 * 1000) / (60 * 1000)) * 60 * 1000;
                    // determine if it's time for an online refresh
                    RefreshMode refreshMode = ((triggerTime - startTime) % onlineRefreshInterval == 0) ? RefreshMode.ONLINE_REFRESH : RefreshMode.OFFLINE_REFRESH;
                    if (triggerTime > endTime) {
                        // set the refresh mode to "sleep" if this alarm is triggered after the end of the refresh interval
                        refreshMode = RefreshMode.SLEEP_MODE;
                    }
                    // The start time is written back unchanged so that it is fixed from the first
                    // scheduling on.
                    setAlarm(context, widgetId, triggerTime, refreshMode);
                    // persist the start time for future refreshes so we don't have to calculate this
                    prefs.edit().putLong("starttime", startTime).putLong("nexttime", triggerTime).apply();
                }
            }
        }
    }

    /**
     * Schedules refresh cancellation of a widget
     *
     * @param context   context to use for retrieving AlarmManager instance
     * @param widgetIds an array of IDs for all widgets to cancel the alarms for
     */
    public static void cancelRefresh(Context context, int[] widgetIds) {
        // Clearing the widget's preferences removes starttime and nexttime, so the next
        // scheduleRefresh opens a new window.
        if (widgetIds != null && widgetIds.length > 0) {
            for (int widgetId : widgetIds) {
                cancelAlarm(context, widgetId);
                // Delete the saved start time
                SharedPreferences.Editor preferences = context.getSharedPreferences(NearbyDeparturesStore.DB_KEY_PREFS + widgetId, Context.MODE_PRIVATE).edit();
                preferences.clear().apply();
            }
        }
    }

    /**
     * Reschedules all alarms sent to the Alarm Manager.
     */
    public static void reschedule(Context context, int[] widgetIds) {
        // Because cancelRefresh clears the start time, rescheduling also restarts the refresh
        // window.
        cancelRefresh(context, widgetIds);
        scheduleRefresh(context, widgetIds);
    }

    /**
     * Schedules an actual alarm using AlarmManager and the intent pointing at the according widget
     *
     * @param context     context
     * @param widgetId    id of the current widget
     * @param triggerTime time in millis at which the intent will be sent
     * @param refreshMode the refresh mode to be included in the intent
     */
    private static void setAlarm(Context context, int widgetId, long triggerTime, RefreshMode refreshMode) {
        Intent intent = buildRefreshIntent(context, widgetId);
        intent.putExtra(REFRESH_MODE, (refreshMode != null) ? refreshMode.toString() : null);
        // Request code 0 is shared by all widgets. The per-widget data URI keeps their pending
        // intents apart.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        // From KitKat on, set() may be deferred, so setExact keeps the minute schedule. RTC does
        // not wake a sleeping device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setExactAlarm(am, triggerTime, pi);
        } else {
            am.set(AlarmManager.RTC, triggerTime, pi);
        }
    }

    /**
     * Cancels the alarm scheduled for the given widgetId
     *
     * @param context  context
     * @param widgetId widget id to cancel
     */
    private static void cancelAlarm(Context context, int widgetId) {
        Intent intent = buildRefreshIntent(context, widgetId);
        // Built the same way as in setAlarm so it matches the scheduled pending intent; extras
        // play no part in that match.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    /**
     * Creates and returns a new Intent for use in alarm schedulers
     * which contains the widget id.
     *
     * @param context  context
     * @param widgetId id of the widget to refresh
     * @return intent instance ready to use
     */
    private static Intent buildRefreshIntent(Context context, int widgetId) {
        Intent intent = new Intent(context, NearbyDeparturesWidgetReceiver.class);
        intent.setAction(ACTION_REFRESH_WIDGET);
        intent.putExtra(EXTRA_STATION_ID, widgetId);
        // unique data per widget, so that each widget gets its own pending intent
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return intent;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setExactAlarm(AlarmManager am, long triggerTime, PendingIntent pi) {
        am.setExact(AlarmManager.RTC, triggerTime, pi);
    }

}
