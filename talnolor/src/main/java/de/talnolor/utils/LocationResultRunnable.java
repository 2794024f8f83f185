/*
 * Delivers a location fix to the owning loader: it converts the fix into a Location2 using the
 * owner's activity, dismisses the progress dialog, then reports the location. It runs inline or on
 * the owner's executor.
 */
package de.talnolor.utils;

import de.talnolor.data.Location2;
import de.talnolor.geo.LocationFix;

class LocationResultRunnable implements Runnable
{
    final LocationRequestListener outer;
    final LocationFix result;

    LocationResultRunnable(LocationRequestListener outer, LocationFix result)
    {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void run()
    {
        Location2 loc = this.outer.owner.buildLocation(this.outer.owner.activity, this.result);
        this.outer.owner.dismissProgressDialog();
        this.outer.owner.reportLocation(loc);
    }
}
