package de.talnolor.widget.utils;

import de.talnolor.e.criteria.LocationCriteria;
import de.talnolor.e.criteria.MaxAgeCriterion;

/**
 * Runnable implementation for executing asynchronous location requests.
 * Constructs a new LocationCriteria and issues a request using the location service.
 */
class PositionFinderTask implements Runnable {

    final PositionFinder owner;

    PositionFinderTask(PositionFinder owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void run() {
        PositionListener listener = new PositionListener(owner, owner.locationManager);
        // Stored on the owner before starting so that PositionListener can restart the same
        // criteria after ERR_NO_SERVICE. The request expires after 5 s.
        owner.locator = new LocationCriteria(listener)
                .setExpiration(5 * 1000L)
                .addCriterion(MaxAgeCriterion.DEFAULT);
        owner.locationManager.startRequest(owner.locator);
    }

}
