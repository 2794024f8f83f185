/*
 * Location callback for PositionFinder: each outcome wakes the thread waiting on the owner's lock,
 * except the first missing-service error, which pauses half a second and starts owner.locator
 * again.
 */
package de.talnolor.widget.utils;

import de.talnolor.geo.LocationCallback2;
import de.talnolor.geo.LocationError;
import de.talnolor.geo.LocationFix;
import de.talnolor.geo.LocationService;

class PositionListener implements LocationCallback2 {
    final PositionFinder owner;
    private boolean errorHandled;
    private final LocationService locator;

    PositionListener(PositionFinder owner, LocationService locationManager) {
        super();
        this.owner = owner;
        this.locator = locationManager;
    }

    @Override
    public synchronized void onLocationError(LocationError locationError) {
        // errorHandled allows that retry only once; a second ERR_NO_SERVICE or any other error
        // releases the waiter with no fix recorded.
        if (locationError == LocationError.ERR_NO_SERVICE && !errorHandled) {
            errorHandled = true;
            try {
                // wait releases this listener's monitor during the pause.
                wait(500);
            } catch (Exception e) {
                // fail silently, what else can we do?
            }
            locator.startRequest(owner.locator);
        } else {
            notifyWaiter();
        }
    }

    @Override
    public void onReady() {
        notifyWaiter();
    }

    @Override
    public void onLocationChanged(LocationFix location) {
        owner.lastLocation = location;
        notifyWaiter();
    }

    private void notifyWaiter() {
        synchronized (owner.lock) {
            owner.lock.notify();
        }
    }

}
