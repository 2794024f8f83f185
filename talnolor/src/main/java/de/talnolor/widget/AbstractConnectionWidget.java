/*
 * Builds and pushes the RemoteViews for one home-screen connection widget instance, driven by a
 * request of type RP. updateWidget records the time and then takes one of two paths. On the empty
 * path it pushes an empty-state layout. Otherwise it pushes a progress state, wires two tap
 * targets, lets the subclass fill the views, and pushes the final state. The content area opens
 * the app with the request and a search flag, and the top bar broadcasts "widget.online" to the
 * widget provider. Subclasses supply the layout, source code, request availability and view
 * filling, and getNextUpdateTime turns the first matching departure into the next refresh moment.
 */
package de.talnolor.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import de.talnolor.android.TalnolorWidgetProvider;
import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.DateTime;
import de.talnolor.data.StopTable;
import de.talnolor.data.request.RequestParams;
import de.talnolor.main.TalnolorApp;
import de.talnolor.tracking.TrackingManager;

import java.util.Calendar;

public abstract class AbstractConnectionWidget<RP extends RequestParams> {

    protected final Context context;
    protected final int appWidgetId;
    protected final RP request;
    private final AppWidgetManager appWidgetManager;

    /**
     * Set to false in the constructor and exposed through isLoading; nothing in this class sets it
     * to true.
     */
    protected boolean loading;
    /**
     * Holds the timestamp passed to the latest updateWidget call, stored whether or not the views
     * were filled.
     */
    protected long lastUpdateTime;

    public AbstractConnectionWidget(Context context, int appWidgetId, RP request) {
        this.context = context;
        this.appWidgetId = appWidgetId;
        this.request = request;
        loading = false;
        appWidgetManager = AppWidgetManager.getInstance(context);
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Stores the given time as last update time and refreshes the widget views.
     *
     * @param currentTime current time as timestamp
     * @return <code>true</code> if the views were filled, <code>false</code> if the empty state was shown
     */
    public boolean updateWidget(long currentTime) {

        boolean hasUpdated;
        lastUpdateTime = currentTime;

        // The empty state is chosen only when online widgets are off and the subclass reports no
        // request; if either condition fails, the normal path runs.
        if (!AppConfig.getInstance().isOnlineWidgets() && !isRequestAvailable()) {
            hasUpdated = false;
            showEmptyState(appWidgetManager, appWidgetId);
        } else {
            hasUpdated = true;

            // update in progress
            RemoteViews view = new RemoteViews(context.getPackageName(), getLayoutId());
            // This first push shows the spinner and hides the update and refresh controls, so the
            // widget shows a busy state while fillViews runs.
            view.setViewVisibility(R.id.widget_top_update, View.INVISIBLE);
            view.setViewVisibility(R.id.widget_top_refresh, View.GONE);
            view.setViewVisibility(R.id.widget_top_progress, View.VISIBLE);
            appWidgetManager.updateAppWidget(appWidgetId, view);

            // Clicking the widget content opens the app with this request
            Intent noteIntent = new Intent("android.intent.action.MAIN");
            noteIntent.setClass(context, TalnolorApp.class);
            Bundle b = new Bundle();

            b.putInt("de.talnolor.android.source", getSource());
            b.putString("de.talnolor.android.requestdata",
                    request.toParamString()); // The request data
            b.putBoolean("de.talnolor.android.time", true); // A time has been
            // provided
            b.putBoolean("de.talnolor.android.search", true); // A search should be
            // performed

            noteIntent.putExtras(b);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a pending
            // intent outside any activity context.
            noteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            noteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            noteIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            // Using appWidgetId as the request code keeps the pending intents of different widget
            // instances apart. FLAG_CANCEL_CURRENT replaces an earlier one for the same id, so the
            // extras carry the current request.
            PendingIntent pl = PendingIntent.getActivity(context, appWidgetId,
                    noteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            view.setOnClickPendingIntent(R.id.widget_member_layout, pl);

            // The broadcast carries the widget id, so the provider can tell which instance's top
            // bar was tapped.
            Intent onlineIntent = new Intent("widget.online");
            onlineIntent.setClass(context, TalnolorWidgetProvider.class);
            onlineIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            PendingIntent onlinePendingIntent = PendingIntent.getBroadcast(context, appWidgetId, onlineIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            view.setOnClickPendingIntent(R.id.widget_top_layout, onlinePendingIntent);

            // fillViews writes into the same RemoteViews object that already holds both click
            // intents, and everything is pushed together in the second update.
            fillViews(view);

            // progress is done
            view.setViewVisibility(R.id.widget_top_progress, View.GONE);
            view.setViewVisibility(R.id.widget_top_update, View.VISIBLE);
            view.setViewVisibility(R.id.widget_top_refresh, View.VISIBLE);
            // The location view is made visible explicitly because showEmptyState hides it and
            // blanks its text.
            view.setViewVisibility(R.id.widget_top_location, View.VISIBLE);

            appWidgetManager.updateAppWidget(appWidgetId, view);
        }

        return hasUpdated;
    }

    /**
     * Displays empty state.
     *
     * @param appWidgetManager app widget manager
     * @param appWidgetId      app widget id
     */
    private void showEmptyState(AppWidgetManager appWidgetManager, int appWidgetId) {
        // Always uses the connection layout rather than getLayoutId() and replaces the member area
        // with the empty-view layout; no click intents are set on this path.
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.haf_widget_connection);
        view.setViewVisibility(R.id.widget_top_update, View.GONE);
        view.setViewVisibility(R.id.widget_top_location, View.INVISIBLE);
        view.setTextViewText(R.id.widget_top_location, " ");
        view.setViewVisibility(R.id.widget_top_refresh, View.GONE);
        view.setViewVisibility(R.id.widget_top_progress, View.GONE);
        view.removeAllViews(R.id.widget_member_layout);

        RemoteViews emptyView = new RemoteViews(context.getPackageName(), R.layout.haf_widget_empty_view);
        view.addView(R.id.widget_member_layout, emptyView);

        appWidgetManager.updateAppWidget(appWidgetId, view);
    }

    protected abstract int getSource();

    protected abstract void fillViews(RemoteViews views);

    protected abstract int getLayoutId();

    protected abstract boolean isRequestAvailable();

    /**
     * Accepts a ConnectionList or a StopTable; any other type fails the cast to StopTable. The
     * first connection or stop matching the current time supplies a departure time encoded as
     * HHMM.
     */
    protected long getNextUpdateTime(Object list) {
        int departure;
        if (list instanceof ConnectionList) {
            ConnectionList cl = (ConnectionList) list;
            departure = cl.getConnection(ConnectionUtil.firstMatchingConnection(cl, new DateTime())).getDeparture().getDepartureTime();
        } else {
            StopTable st = (StopTable) list;
            departure = st.getEntry(ConnectionUtil.firstMatchingStop(st, new DateTime())).getStop().getDepartureTime();
        }

        // departure time is encoded as HHMM
        Calendar next = Calendar.getInstance();
        // Example: departure 1437 gives 14:37, and adding one minute yields 14:38:00.000 today.
        // For a 2350 departure checked at 23:55, the result is 23:51, which is already past, so
        // the same time tomorrow is returned.
        next.set(Calendar.HOUR_OF_DAY, departure / 100);
        next.set(Calendar.MINUTE, departure % 100);
        next.add(Calendar.MINUTE, 1);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);

        if (next.getTimeInMillis() < System.currentTimeMillis()) {
            next.add(Calendar.DATE, 1);
        }

        return next.getTimeInMillis();
    }

    /**
     * Track an event.
     *
     * @param action Name of the event
     */
    protected void trackEvent(String action) {
        TrackingManager.trackEvent(action);
    }
}
