/*
 * Loads the departure table for one station of one widget in the background. onHandleIntent needs
 * three extras: the widget id, the station's location string and the station's name. It rebuilds a
 * Location2 from the name and the location string and passes it to WidgetDataLoader, together with
 * the store created in onCreate.
 */
package de.talnolor.widget.services;

import android.app.IntentService;
import android.content.Intent;

import de.talnolor.data.Location2;
import de.talnolor.widget.utils.NearbyDeparturesStore;
import de.talnolor.widget.utils.WidgetDataLoader;

public class NearbyDeparturesStationTableService extends IntentService {

    private NearbyDeparturesStore widgetStore;

    public NearbyDeparturesStationTableService() {
        super("NearbyDeparturesStationTableService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        widgetStore = new NearbyDeparturesStore(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent that lacks any of the three extras is ignored, so nothing is loaded for it.
        if (intent != null && intent.hasExtra("widget.nearbystations.id") && intent.hasExtra("widget.nearbydepartures.location") && intent.hasExtra("widget.nearbydepartures.locationname")) {

            WidgetDataLoader loader = new WidgetDataLoader(this, widgetStore);

            loader.refreshStationDepartures(intent.getIntExtra("widget.nearbystations.id", 0), Location2.create(intent.getStringExtra("widget.nearbydepartures.locationname"),
                    intent.getStringExtra("widget.nearbydepartures.location")));
        }
    }

}
