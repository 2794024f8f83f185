package de.talnolor.maps.pojo;

/**
 * Settings of the mobility map.
 */
public class MobilityMap {
}
