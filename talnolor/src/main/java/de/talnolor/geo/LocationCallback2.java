/*
 * Receives results and errors from a location request, or its expiry.
 */
package de.talnolor.geo;

public interface LocationCallback2 {
    void onReady();

    void onLocationChanged(LocationFix result);

    void onLocationError(LocationError error);
}
