package de.talnolor.maps.marker;

/**
 * Something that holds an item on the map and can take it off again.
 */
public interface Releasable {

    void release();
}
