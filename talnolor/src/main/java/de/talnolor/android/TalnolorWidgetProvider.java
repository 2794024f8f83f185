/*
 * Keeps the home screen widgets refreshed by turning system broadcasts into flags in the private
 * prefer preferences. scheduleUpdate combines those flags and stored times into one alarm that
 * broadcasts widget.extra back to this provider. Each refresh starts WidgetService with the ids to
 * update, and WidgetService calls scheduleUpdate again, so alarms and updates form a loop. The
 * active flag follows widget enabling and battery state, and the screen flag follows screen on and
 * off.
 */
package de.talnolor.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import de.talnolor.data.request.RequestParams;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;

/**
 * Widget provider that schedules the widget updates and starts or stops
 * the screen state service.
 */
public class TalnolorWidgetProvider extends AppWidgetProvider {

    // Methods called by Android

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // A periodic update plans the next alarm five minutes ahead, then refreshes every widget.
        scheduleUpdate(context, System.currentTimeMillis() + 5 * 60 * 1000);
        TalnolorWidgetProvider.updateAllWidgets(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context,
            AppWidgetManager appWidgetManager, int appWidgetId,
            Bundle newOptions) {
        updateWidget(context, appWidgetId);
    }

    @Override
    public void onEnabled(Context context) {
        // Both setters write their flag and reschedule, so the first placed widget also gets the
        // first alarm and the screen service.
        setActive(context, true);
        setScreenOn(context, true);
    }

    @Override
    public void onDisabled(Context context) {
        setActive(context, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class runs first so the standard widget actions still reach onUpdate, onEnabled
        // and the other callbacks.
        super.onReceive(context, intent);
        if (intent.getAction() != null
                && intent.getAction().equals("android.intent.action.BATTERY_LOW")) {
            setActive(context, false);
        }
        else if (intent.getAction() != null
                && intent.getAction()
                        .equals("android.intent.action.BATTERY_OKAY")) {
            setActive(context, true);
        }
        else if (intent.getAction() != null
                && intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            setScreenOn(context, false);
        }
        else if (intent.getAction() != null
                && intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            setScreenOn(context, true);
        }
        else if (intent.getAction() != null
                && intent.getAction().equals("widget.extra")) {
            // widget.extra is the action of the alarm set in scheduleUpdate.
            updateAllWidgets(context);
        }
        else if (intent.getAction() != null
                && intent.getAction().equals("android.appwidget.action.APPWIDGET_DELETED")) {
            int appwidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    -1);
            if (appwidgetId != -1) {
                // delete the data stored for the widget
                Preferences p = AppStorage.getPreferences("widgetdata");
                // Stored request data is keyed by the widget id as a decimal string, the same key
                // loadWidget in WidgetService reads.
                p.remove(String.valueOf(appwidgetId));
            }
        }
        else if (intent.getAction() != null
                && intent.getAction().equals("widget.online")) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    -1);
            if (appWidgetId != -1) {
                // With lastonline at zero, the online time derived from it lies in the past, so
                // WidgetService writes a new lastonline on its next run, and scheduleUpdate picks
                // an already past time, which fires at once.
                markOnline(context);
                updateWidget(context, appWidgetId);
            }
        }
        else {
            Log.w("WIDGET LOG",
                    "no intent handling possible: " + intent.getAction());
        }
    }

    // / methods for internal handling

    /**
     * updates a specific widget
     * 
     * @param context
     * @param appWidgetId
     */
    private void updateWidget(Context context, int appWidgetId) {
        // A one-element array makes WidgetService update only this widget.
        startUpdateService(context, new int[] { appWidgetId });
    }

    private void markOnline(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prefer", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putLong("lastonline", 0);
        e.commit();
    }

    /**
     * schedules the widget update for the provider at a given time
     * 
     * @param ctx
     * @param extraSchedule
     */
    public static void scheduleUpdate(Context ctx, long extraSchedule) {
        Intent intent;
        PendingIntent pendingIntent;

        intent = new Intent(ctx, TalnolorWidgetProvider.class);
        intent.setAction("widget.extra");
        // Request code 0 and the same action give an equal PendingIntent on every call, which is
        // what lets am.cancel remove an alarm set by an earlier call.
        pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);

        AlarmManager am = (AlarmManager) ctx
                .getSystemService(Context.ALARM_SERVICE);
        SharedPreferences prefs = ctx.getSharedPreferences("prefer", Context.MODE_PRIVATE);

        // check if any widget has readable stored data
        int[] widgetIds = WidgetService.getAllWidgetIds(ctx);
        boolean foundAny = false;
        // A widget counts only if its stored string parses with RequestParams.fromString; the loop
        // stops at the first success and logs each failure.
        if (widgetIds != null && widgetIds.length > 0) {
            Preferences p = AppStorage.getPreferences("widgetdata");
            for (int widgetId : widgetIds)
                try {
                    RequestParams.fromString(p.get(String.valueOf(widgetId)));
                    foundAny = true;
                    break;
                }
                catch (Exception e) {
                    Log.e("WIDGET LOG", "cannot set update alarm", e);
                }

        }

        Intent screenStateI = new Intent(ctx, ScreenStateService.class);

        // reload the next refresh
        if (prefs.getBoolean("active", true)
                && prefs.getBoolean("screen", true) && foundAny) {

            // cancel a possible already set pending intent
            am.cancel(pendingIntent);

            // calculate the next possible next-online time
            long nextOnline = prefs.getLong("lastonline", 0) + 5 * 60 * 1000;
            // Integer division floors to the whole minute: a lastonline of 10:02:30 gives
            // 10:07:30, then 10:07:00.
            nextOnline = (nextOnline / (60 * 1000)) * (60 * 1000);

            // round the requested time down to the minute and take the
            // earlier of both times
            long nextUpdateTime = (extraSchedule / (60 * 1000))
                    * (60 * 1000);

            // Example: an extraSchedule of 10:09:45 floors to 10:09:00, so the earlier 10:07:00
            // wins; a stored nextsearch of 10:05:00 that is still in the future wins again, while
            // a past one is ignored.
            nextUpdateTime = Math.min(nextUpdateTime, nextOnline);
            long myNextSearchTime = prefs.getLong("nextsearch",
                    System.currentTimeMillis() + 5 * 60 * 1000);
            if (myNextSearchTime > System.currentTimeMillis()) {
                // only if lower
                nextUpdateTime = Math.min(myNextSearchTime, nextUpdateTime);
            }

            // The chosen time is saved as nextsearch so setScreenOn can reuse it; an RTC alarm
            // does not wake a sleeping device.
            SharedPreferences.Editor e = prefs.edit();
            e.putLong("nextsearch", nextUpdateTime);
            e.commit();
            am.set(AlarmManager.RTC, nextUpdateTime, pendingIntent);
        }

        // start the service (if active)
        if (prefs.getBoolean("active", true) && foundAny) {
            // Screen state is not checked here: while active, the service keeps running with the
            // screen off, and an alarm already set is neither replaced nor cancelled.
            ctx.startService(screenStateI);
        }
        else {
            // destroy any old alarm set
            am.cancel(pendingIntent);
            // When inactive or without readable widget data, the alarm is dropped and the screen
            // service stopped.
            ctx.stopService(screenStateI);
        }
    }

    private void setActive(Context ctx, boolean active) {
        SharedPreferences prefs = ctx.getSharedPreferences("prefer", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("active", active);
        e.commit();
        scheduleUpdate(ctx, System.currentTimeMillis() + 5 * 60 * 1000);
    }

    private void setScreenOn(Context ctx, boolean screenOn) {
        SharedPreferences prefs = ctx.getSharedPreferences("prefer", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("screen", screenOn);
        e.commit();
        // The stored nextsearch is reused, or five minutes from now if none, so toggling the
        // screen keeps the planned time instead of starting a new wait.
        scheduleUpdate(ctx, prefs.getLong("nextsearch",
                System.currentTimeMillis() + 5 * 60 * 1000));
    }

    // ///// CONTEXT dependant statics

    /**
     * Updates all the widgets of the app
     * 
     * @param context
     */
    public static void updateAllWidgets(Context context) {
        startUpdateService(context, WidgetService.getAllWidgetIds(context));
    }

    /**
     * starts the service that updates the widgets
     * 
     * @param context
     * @param ids
     */
    public static void startUpdateService(Context context, int[] ids) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
            try {
                // The service is looked up by class name; if the class is missing, the update is
                // skipped with only a log entry.
                Class<? extends Service> widgetService = Class
                        .forName("de.talnolor.android.WidgetService").asSubclass(Service.class);

                Intent intent = new Intent(context, widgetService);
                // The ids travel as an int array under EXTRA_APPWIDGET_ID, which WidgetService
                // reads with getIntArrayExtra.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids);
                context.startService(intent);
            }
            catch (ClassNotFoundException cne) {
                Log.i("WIDGET LOG", "widget service not found");
            }
    }

}
