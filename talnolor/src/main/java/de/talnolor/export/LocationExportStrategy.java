package de.talnolor.export;

import android.content.Context;

import de.talnolor.data.Location;
import de.talnolor.net.LinkLoader;

class LocationExportStrategy implements ExportStrategy {

    final Location location;
    final Context context;

    LocationExportStrategy(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public void export(ExportCallback callback, boolean requestUrl) {
        // Loads a link whatever requestUrl says. The outcome is reported through
        // LocationLinkCallback.
        new LinkLoader(this.context).loadLocationLink(this.location, new LocationLinkCallback(this, callback));
    }
}
