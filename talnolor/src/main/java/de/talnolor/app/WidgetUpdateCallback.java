package de.talnolor.app;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViews;

import de.talnolor.android.TalnolorWidgetProvider;
import de.talnolor.android.R;
import de.talnolor.data.request.RequestParams;
import de.talnolor.storage.AppStorage;
import de.talnolor.widget.WidgetCallback;

/**
 * Widget setup callback. It stores the request, redraws the one widget, starts its update, then
 * finishes with RESULT_OK.
 */
class WidgetUpdateCallback implements WidgetCallback {

	final TalnolorBaseApp app;
	final int widgetId;
	final Intent intent;

	WidgetUpdateCallback(TalnolorBaseApp app, int widgetId, Intent intent) {
		this.app = app;
		this.widgetId = widgetId;
		this.intent = intent;
	}

	@Override
	public void onRequestChanged(RequestParams requestParams) {
		// store the request of this widget
		AppStorage.getPreferences("widgetdata").put(String.valueOf(widgetId), requestParams.serialize());

		RemoteViews views = new RemoteViews(app.getPackageName(), R.layout.haf_widget_station_table);
		// change the one element

		String currentLocation = requestParams.getLocation().getName();
		views.setTextViewText(R.id.widget_top_location, currentLocation);

		// and tell appwidgetmanager to load the new remoteviews, too
		AppWidgetManager awm = AppWidgetManager.getInstance(app);
		awm.updateAppWidget(widgetId, views);

		// finally send actualizing service request
		int[] listing = {widgetId};
		// Only this widget id is handed to the update service.
		TalnolorWidgetProvider.startUpdateService(app, listing);

		// tell our widget we are done
		app.setResult(TalnolorBaseApp.RESULT_OK, intent);
		app.finish();
	}

	@Override
	public void onRefresh() {
		// Finishes without setting a result here.
		app.finish();
	}
}
