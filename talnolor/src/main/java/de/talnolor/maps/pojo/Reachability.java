package de.talnolor.maps.pojo;

/**
 * Settings of the reachability layer.
 */
public class Reachability {
}
