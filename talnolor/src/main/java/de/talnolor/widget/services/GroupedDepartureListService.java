/*
 * Feeds a nearby departures widget's list: each factory request reads the widget id from the
 * intent and gives it, with the application context, to a new NearbyDeparturesFactory.
 */
package de.talnolor.widget.services;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import de.talnolor.widget.departurelist.NearbyDeparturesFactory;

/**
 * Supplies the rows of a nearby departures widget's list.
 */
public class GroupedDepartureListService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Without the extra, INVALID_APPWIDGET_ID is passed on unchecked.
        int widgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
        return new NearbyDeparturesFactory(getApplicationContext(), widgetId);
    }
}
