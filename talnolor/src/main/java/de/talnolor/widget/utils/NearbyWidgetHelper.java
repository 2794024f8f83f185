package de.talnolor.widget.utils;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.utils.AppHelper;
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;

/**
 * Bundles shared stuff for the NearbyDepartures widget views and services.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NearbyWidgetHelper {

    /**
     * Widget width in pixels. Portrait reads the minimum width option, any other orientation the
     * maximum. Both options are in dp.
     */
    public static int getWidgetWidth(Context context, int widgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        String keyRef = portrait ? AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH : AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH;
        // A missing option reads as 0 and yields 0 px.
        return AppHelper.dpToPx(context, manager.getAppWidgetOptions(widgetId).getInt(keyRef));
    }

    /**
     * Queries and returns the min widget width (if portrait) or max widget width (if
     * landscape) of a widget defined by the widget id.
     */
    public static int getWidgetSize(Context context, int widgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        String keyRef = portrait ? AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH : AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH;
        // Same computation as getWidgetWidth.
        return AppHelper.dpToPx(context, manager.getAppWidgetOptions(widgetId).getInt(keyRef));
    }

    /**
     * Notifies the given widgets that the data of their result list has changed.
     */
    public static void notifyResultListChanged(Context context, int[] widgetIds) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Makes the collection behind each widget's result list reload its data. This happens for
        // every id given.
        manager.notifyAppWidgetViewDataChanged(widgetIds, R.id.haf_widget_nearbydepartures_result_list);
    }

    /**
     * Passes the single widget id to {@link #notifyResultListChanged(Context, int[])}.
     */
    public static void notifyWidgetChanged(Context context, int widgetId) {
        notifyResultListChanged(context, new int[]{widgetId});
    }

    /**
     * Queries the widgetIds in the widget manager and passes them to
     * {@link #notifyResultListChanged(Context, int[])} so all of them are updated.
     */
    public static void notifyAllWidgetsChanged(Context context) {
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        final ComponentName appProvider = new ComponentName(context, NearbyDeparturesWidgetReceiver.class);
        // Ids of all placed NearbyDepartures widgets. With none placed, the array is empty and
        // nothing is notified.
        final int[] allWidgetIds = manager.getAppWidgetIds(appProvider);

        notifyResultListChanged(context, allWidgetIds);
    }

    /**
     * Returns the ids from the intent's int-array extra when present. Otherwise, or with no
     * intent, returns all NearbyDepartures widget ids.
     */
    public static int[] getWidgetIds(Context context, @Nullable Intent intent) {
        int[] widgetIds = null;
        if (intent != null) {
            widgetIds = intent.getIntArrayExtra("widget.nearbystations.id");
        }

        if (widgetIds == null) {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            widgetIds = widgetManager.getAppWidgetIds(new ComponentName(context, NearbyDeparturesWidgetReceiver.class));
        }

        return widgetIds;
    }
}
