/*
 * Animation listener that RouteOverlay.show attaches to its layer; when the animation ends, it
 * posts a ShowRunnable wrapping this callback to the map's handler with a 300 ms delay.
 */
package de.talnolor.maps.livemap2;

import de.talnolor.data.Journey2;
import de.talnolor.maps.AnimationListener;

class RefreshCallback implements AnimationListener {

    final RouteOverlay owner;
    final Journey2 journey;

    RefreshCallback(RouteOverlay owner, Journey2 journey2) {
        this.owner = owner;
        this.journey = journey2;
    }

    @Override
    public void onAnimationEnd() {

        owner.map.handler.postDelayed(new ShowRunnable(this), 300);

    }

}
