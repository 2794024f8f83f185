/*
 * Callback for one current-location request made for CurrentLocationLoader, allowing a single
 * retry. On onReady it requests again with a 20-second expiration. On ERR_NO_SERVICE it waits one
 * second on a new thread and requests with a 10-second expiration. A later failure, or any other
 * error, dismisses progress and notifies the owner.
 */
package de.talnolor.utils;

import de.talnolor.e.criteria.LocationCriteria;
import de.talnolor.geo.LocationCallback2;
import de.talnolor.geo.LocationError;
import de.talnolor.geo.LocationFix;

class LocationRequestListener implements LocationCallback2
{
    final CurrentLocationLoader owner;
    /**
     * Shared by both retry paths, so at most one retry happens per listener.
     */
    private boolean retried;

    LocationRequestListener(CurrentLocationLoader owner)
    {
        this.owner = owner;
        this.retried = false;
    }

    @Override
    public void onLocationChanged(LocationFix location)
    {
        LocationResultRunnable run = new LocationResultRunnable(this, location);

        // Without an executor, the fix is handled on the calling thread.
        if (this.owner.executor == null)
        {
            run.run();
        } else
        {
            this.owner.executor.execute(run);
        }
    }

    @Override
    public void onReady()
    {
        if (!this.owner.cancelled)
        {
            if (this.retried)
            {
                this.owner.dismissProgressDialog();
                this.owner.onLocationError();
            } else
            {
                this.retried = true;
                LocationCriteria criteria = new LocationCriteria(this).setExpiration(20000L);
                this.owner.requestLocation(criteria);
            }
        }
    }

    @Override
    public void onLocationError(LocationError error)
    {
        // Only ERR_NO_SERVICE on the first attempt earns a retry.
        if (this.retried || error != LocationError.ERR_NO_SERVICE)
        {
            this.owner.dismissProgressDialog();
            this.owner.onLocationIgnored();
        } else
        {
            this.retried = true;
            new Thread(new LocationRetryRunnable(this)).start();
        }
    }
}
