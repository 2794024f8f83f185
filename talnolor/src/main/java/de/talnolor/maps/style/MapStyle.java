package de.talnolor.maps.style;

/**
 * How the map background is drawn; the map settings keep the chosen style.
 */
public class MapStyle {
}
