package de.talnolor.maps.panel;

/**
 * How far a flyout is pulled up over the map.
 */
public enum FlyoutState {
    CLOSED,
    OPENED,
    EXPANDED
}
