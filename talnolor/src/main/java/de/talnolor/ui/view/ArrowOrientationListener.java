/*
 * Passes the pitch of each compass bearing update to the arrow view's setOrientation; the azimuth
 * is ignored.
 */
package de.talnolor.ui.view;

import de.talnolor.geo.CompassListener;

/**
 * Orientation listener for the ArrowView.
 */
class ArrowOrientationListener implements CompassListener {
    final ArrowView arrowView;

    ArrowOrientationListener(ArrowView arrowView) {
        this.arrowView = arrowView;
    }

    @Override
    public void onBearingChanged(float azimuth, float pitch) {
        arrowView.setOrientation(pitch);
    }
}
