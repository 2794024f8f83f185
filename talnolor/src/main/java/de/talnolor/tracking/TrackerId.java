/*
 * Holds a single string, set once through the constructor.
 */
package de.talnolor.tracking;

public class TrackerId {

    private String value;

    public TrackerId(String v) {
        this.value = v;
    }

}
