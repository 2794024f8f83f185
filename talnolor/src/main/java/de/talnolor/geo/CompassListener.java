/*
 * Callback receiving the device azimuth and its difference to a bearing.
 */
package de.talnolor.geo;

public interface CompassListener {
    void onBearingChanged(float newBearing, float difference);
}
