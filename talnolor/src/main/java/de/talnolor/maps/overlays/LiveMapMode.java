package de.talnolor.maps.overlays;

/**
 * Whether the live map also shows trains without real-time data.
 */
public enum LiveMapMode {
    Activated,
    Deactivated
}
