/*
 * Background service that redraws widgets from their stored requests and then plans the next
 * alarm. onHandleIntent takes the ids from the intent, or all ids of the listed providers when
 * none are given. updateWidgets rebuilds each widget from the request params saved under its id,
 * may record a new lastonline time, and passes a time to TalnolorWidgetProvider.scheduleUpdate.
 */
package de.talnolor.android;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.framework.ThemeColors;
import de.talnolor.main.TalnolorApp;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.widget.AbstractConnectionWidget;
import de.talnolor.widget.ConnectionWidget;
import de.talnolor.widget.StationTableWidget;
import de.talnolor.widget.services.TalnolorConnectionWidgetProvider;
import de.talnolor.widget.services.TalnolorStationWidgetProvider;

import java.util.ArrayList;
import java.util.List;

public class WidgetService extends IntentService implements AppEnvironment {
	/**
	 * getAllWidgetIds queries only these providers, so widgets of any other provider are not
	 * refreshed when no ids are given.
	 */
	private static final Class<?>[] WIDGET_PROVIDERS = { TalnolorWidgetProvider.class, TalnolorConnectionWidgetProvider.class,
			TalnolorStationWidgetProvider.class };

	private boolean updated = false;

	public WidgetService() {
		super("Widget");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		updateWidgets(getWidgetIds(intent, this));
	}

	private static int[] getWidgetIds(Intent intent, Context context) {
		int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_ID);
		// A missing extra means all widgets; an empty array updates none.
		return ids == null ? getAllWidgetIds(context) : ids;
	}

	public static int[] getAllWidgetIds(Context context) {
		AppWidgetManager mgr = AppWidgetManager.getInstance(context);
		List<int[]> ids = new ArrayList<>();
		for (Class<?> widgetProvider : WIDGET_PROVIDERS) {
			ids.add(mgr.getAppWidgetIds(new ComponentName(context, widgetProvider)));
		}
		return collectIds(ids);
	}

	/**
	 * Two passes: sum the lengths, then copy in provider order, so {3,7} and {9} give {3,7,9}.
	 */
	private static int[] collectIds(List<int[]> ids) {
		int size = 0;
		for (int[] arr : ids) {
			size += arr.length;
		}
		int[] result = new int[size];
		int start = 0;
		for (int[] arr : ids) {
			for (int e : arr) {
				result[start++] = e;
			}
		}
		return result;
	}

	protected void updateWidgets(int[] ids) {
		ThemeColors.loadColors(this);
		try {
			// If no widget reports a time, Long.MAX_VALUE reaches scheduleUpdate and the online
			// and nextsearch times decide.
			long minimumUpdateTime = Long.MAX_VALUE;
			for (int id : ids) {
				AbstractConnectionWidget widget = loadWidget(id);
				if (widget != null) {
					// When a widget returns true, its getLastUpdateTime replaces the value handed
					// to the next widget and, after the last one, to scheduling.
					if (widget.updateWidget(minimumUpdateTime)) {
						minimumUpdateTime = widget.getLastUpdateTime();
						if (widget.isLoading()) {
							updated = true;
						}
					}
				}
			}

			// calculate if we need a new online update
			long nextOnline = getSharedPreferences("prefer", Context.MODE_PRIVATE).getLong("lastonline", 0) + 5 * 60 * 1000;
			nextOnline = (nextOnline / (60 * 1000)) * (60 * 1000);
			// if something is loading currently or the nextOnline is in the past then
			// mark this
			// as online... This has to be done only once.
			if (updated || nextOnline < System.currentTimeMillis()) {
				// lastonline is refreshed when a load is running or five minutes, floored to the
				// minute, have passed since the last one.
				SharedPreferences.Editor e = getSharedPreferences("prefer", Context.MODE_PRIVATE).edit();
				e.putLong("lastonline", System.currentTimeMillis());
				e.commit();
				updated = false;
			}

			// schedule next update at the minimum possible time
			TalnolorWidgetProvider.scheduleUpdate(this, minimumUpdateTime);
		} catch (Exception e) {
			// Any exception ends the loop early and also skips scheduleUpdate for this run.
			Log.e("WIDGET LOG", "genereller fehler beim widget-update");
			e.printStackTrace();
		}

	}

	private AbstractConnectionWidget loadWidget(int appWidgetId) {
		Preferences p = AppStorage.getPreferences("widgetdata");
		RequestParams params = RequestParams.fromString(p.get(String.valueOf(appWidgetId)));
		// The stored request type picks the widget class; any other type or null params give null,
		// and the id is skipped.
		if (params instanceof ConnectionRequest) {
			return new ConnectionWidget(getContext(), appWidgetId,
					(ConnectionRequest) params);
		}
		if (params instanceof StationBoardRequest) {
			return new StationTableWidget(getContext(), appWidgetId, (StationBoardRequest) params);
		}
		return null;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public TalnolorApp getApp() {
		// A service has no UI app, so callers that need one get an exception.
		throw new UnsupportedOperationException("No UI Context");
	}

}
