package de.talnolor.data;

/**
 * The graph of a location (e.g. the levels and connections of a station) as parsed from a
 * location graph response.
 */
public interface LocationGraphResult {
}
