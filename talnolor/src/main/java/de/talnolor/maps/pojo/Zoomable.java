package de.talnolor.maps.pojo;

/**
 * Base of the map layer configurations that are shown depending on the zoom.
 */
public class Zoomable {
}
