/*
 * Holds one key and value pair of a tracking event; both are fixed at construction and either may
 * be null.
 */
package de.talnolor.tracking.model;

/**
 * One parameter of a tracking event.
 */
public class TrackingParam {

    private final String key;
    private final String value;

    public TrackingParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
