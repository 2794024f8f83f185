package de.talnolor.data.request.journey;

/**
 * What a location of a journey request is searched for.
 */
public enum RequestMode {
    UNKNOWN, DESTINATION, VIA
}
