/*
 * Extends GtfsDb, passing the Context straight to its constructor, and adds a destination lookup
 * that takes an origin id.
 */
package co.tallato.upexpress;

import android.content.Context;

import co.tallato.gtfs.GtfsDb;
import co.tallato.gtfs.Stop;

import java.util.ArrayList;

public class UpxDb extends GtfsDb {

    public UpxDb(Context context) {
        super(context);
    }

    public ArrayList<Stop> getTypedDestinations(String originId) {
        return null;
    }

}
