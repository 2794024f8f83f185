/*
 * Runs on its own thread to request the location again after a one-second pause, with a 10-second
 * expiration. It skips the request if the owner was cancelled in the meantime.
 */
package de.talnolor.utils;

import de.talnolor.e.criteria.LocationCriteria;

class LocationRetryRunnable implements Runnable
{
    final LocationRequestListener outer;

    LocationRetryRunnable(LocationRequestListener outer)
    {
        this.outer = outer;
    }

    @Override
    public void run()
    {
        try
        {
            // An interrupt only shortens the wait; the retry still proceeds unless cancelled.
            Thread.sleep(1000L);
        } catch (InterruptedException ignored)
        {
        }

        if (!this.outer.owner.cancelled)
        {
            LocationCriteria criteria = new LocationCriteria(this.outer).setExpiration(10000L);
            this.outer.owner.requestLocation(criteria);
        }
    }
}
