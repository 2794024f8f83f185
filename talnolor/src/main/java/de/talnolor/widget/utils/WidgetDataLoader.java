/*
 * Fetches current departures for one widget's station and blocks the calling thread until the
 * request finishes. RefreshCallback writes any received bytes to NearbyDeparturesStore and counts
 * down the latch; afterwards a broadcast asks NearbyDeparturesWidgetReceiver for an offline
 * refresh.
 */
package de.talnolor.widget.utils;

import android.content.Context;
import android.content.Intent;

import de.talnolor.app.AppSettings;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.stationboard.DepartureRequest;
import de.talnolor.data.request.stationboard.DepartureRequests;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.utils.StringUtil;
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;

import java.util.concurrent.CountDownLatch;

/**
 * Reloads the departures for our location
 */
public class WidgetDataLoader {
    private final Context context;
    final NearbyDeparturesStore store;

    public WidgetDataLoader(Context context, NearbyDeparturesStore store) {
        this.context = context;
        this.store = store;
    }

    public void refreshStationDepartures(int widgetId, Location2 location) {
        if (location != null) {
            StationBoardRequest request = new StationBoardRequest(location, new DateTime(), true);

            int widgetFilter = store.getFilter(widgetId);
            // Only filters from 1 to Integer.MAX_VALUE - 1 restrict products, so favorites (-1), 0
            // and MAX_VALUE send none; the filter is OR-ed with getMaxRefreshCount() before
            // conversion to a product string.
            if (widgetFilter > 0 && widgetFilter < Integer.MAX_VALUE) {
                // bind products if the filter does not contain favorites or "all"
                String products = StringUtil.fromProductMask(AppSettings.getInstance().getMaxRefreshCount() | widgetFilter);
                request.setProducts(products);
            }
            DepartureRequest departuresRequest = DepartureRequests.create(context, request);
            // When no request can be created, nothing is fetched and no broadcast is sent.
            if (departuresRequest != null) {
                CountDownLatch latch = new CountDownLatch(1);
                departuresRequest.setCallback(new RefreshCallback(this, widgetId, latch, request));
                departuresRequest.execute();
                try {
                    // Waits for a terminal callback; an interrupt cancels the request and the
                    // broadcast below is still sent.
                    latch.await();
                } catch (InterruptedException e) {
                    departuresRequest.cancel();
                }
                // finally tell the widget receiver to refresh from the stored departures
                Intent intent = new Intent(context, NearbyDeparturesWidgetReceiver.class);
                intent.setAction("widget.nearbydepartures.refresh");
                intent.putExtra("widget.nearbystations.id", widgetId);
                // Action and extras use the same strings as WidgetAlarmScheduler's alarms, so the
                // receiver treats this like an offline refresh alarm.
                intent.putExtra("widget.nearbydepartures.refreshmode", RefreshMode.OFFLINE_REFRESH.toString());
                context.sendBroadcast(intent);
            }
        }
    }
}
