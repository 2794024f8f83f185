/*
 * Runnable that, when run, has its RouteOverlay redraw the stored journey with update(false), so a
 * running animation does not block it.
 */
package de.talnolor.maps.livemap2;

import de.talnolor.data.Journey2;

class DelayedRefresh implements Runnable {

    final RouteOverlay owner;
    final Journey2 journey;

    DelayedRefresh(RouteOverlay owner, Journey2 journey2) {
        this.owner = owner;
        this.journey = journey2;
    }

    @Override
    public void run() {
        owner.update(false, journey);
    }

}
