package de.talnolor.maps;

/**
 * Kind of a point on the map: a normal point or a stopover of a route.
 */
public enum PointType {
    NORMAL,
    STOPOVER
}
