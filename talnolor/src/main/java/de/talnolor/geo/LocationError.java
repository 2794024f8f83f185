/*
 * Reasons a location request can end with an error.
 */
package de.talnolor.geo;

public enum LocationError {
    ERR_NO_PROVIDER,
    ERR_NO_SERVICE,
    PERMISSION_DENIED,
    SERVICE_DISCONNECTED
}
