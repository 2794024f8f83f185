/*
 * Builds a location export by handing the location to LinkLoader with a LocationLinkCallback that
 * wraps this strategy and the caller's callback; ExportTask.forLocation pairs it with
 * LocationShareSink.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.data.Location2;
import de.talnolor.net.LinkLoader;

class LocationExportStrategy implements ExportStrategy {

    final Location2 location;
    final Context context;

    LocationExportStrategy(Context context, Location2 location) {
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
