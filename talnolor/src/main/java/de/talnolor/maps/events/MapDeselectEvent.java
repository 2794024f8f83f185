package de.talnolor.maps.events;

/**
 * The selection on the map was cleared.
 */
public class MapDeselectEvent {
}
