/*
 * Forwards every parse call to one LocationConverter created with the parser; parse and
 * parseLocations are the same call. Only parseGraph adds a rule of its own: a null graph from the
 * converter becomes a ParseException at offset 0 instead of a null return.
 */
package de.talnolor.hci.convert;

import de.talnolor.data.Connection;
import de.talnolor.data.Location2;
import de.talnolor.data.LocationGraphResult;
import de.talnolor.data.PlaceProvider;
import de.talnolor.hci.model.HCIResult;

import java.text.ParseException;
import java.util.Vector;

/**
 * Parses the results of the location requests of a LocationHandler.
 */
public class LocationResultParser {

    /**
     * One converter per parser, shared by all its calls.
     */
    private final LocationConverter converter = new LocationConverter();

    public Vector<Location2> parseLocations(HCIResult result, boolean includeDuplicateEntries) {
        return converter.toLocations(result, includeDuplicateEntries);
    }

    public Vector<Location2> parse(HCIResult result, boolean includeDuplicateEntries) {
        return parseLocations(result, includeDuplicateEntries);
    }

    /**
     * Fills the given location from the result instead of returning a new one.
     */
    public void parseDetails(HCIResult result, Location2 location) {
        converter.fillFromResult(result, location);
    }

    /**
     * Throws when the result holds no graph.
     */
    public LocationGraphResult parseGraph(HCIResult result) throws ParseException {
        LocationGraphResult graph = converter.toLocationGraph(result);
        if (graph == null) {
            throw new ParseException("no location graph in result", 0);
        }
        return graph;
    }

    public PlaceProvider parsePlaces(HCIResult result) {
        return converter.toGeoPosition(result);
    }

    /**
     * Passes the converter's toRevitalizedLocations result through as it is.
     */
    public Vector<Connection> parseConnections(HCIResult result) {
        return converter.toRevitalizedLocations(result);
    }
}
