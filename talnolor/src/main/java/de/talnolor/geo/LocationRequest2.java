/*
 * Base for one running location request, bound to its service and criteria. deliverFix passes
 * matching fixes to the criteria's listener. A one-shot request, with an interval of 0 or less,
 * stops itself after its first match and schedules a LocationRequestTimeout when it has an
 * expiration. Fix, error and timeout handling all lock on the request, and done lets only the
 * first ending take effect.
 */
package de.talnolor.geo;

import de.talnolor.e.criteria.LocationCriteria;

public abstract class LocationRequest2 {
    protected boolean done;
    public LocationCriteria config;
    final LocationService service;

    public LocationRequest2(LocationService service, LocationCriteria config){
        this.service = service;
        this.config = config;
        if(config.getInterval() <= 0 && config.getExpiration() > 0){
            // A one-shot request with an expiration of 0 or less gets no timeout.
            service.scheduleDelayed(config.getExpiration(), new LocationRequestTimeout(this));
        }
    }

    public synchronized boolean deliverFix(LocationFix fix){
        // Every fix is logged, including ones that are rejected.
        service.logFix(fix);
        if(!done && config.matches(fix)){
            if(config.getInterval() <= 0){
                service.stopRequest(config);
                // The request is removed and marked done before the listener runs, so a fix
                // delivered during the callback is refused.
                done = true;
            }
            config.getListener().onLocationChanged(fix);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports at most one error per request, then stops it; returns false once the request is
     * done.
     */
    public synchronized boolean deliverError(LocationError err){
        if(!done) {
            service.stopRequest(config);
            config.getListener().onLocationError(err);
            done = true;
            return true;
        } else {
            return false;
        }
    }

    public abstract void start();
    public abstract void stop();
}
