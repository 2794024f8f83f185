package de.talnolor.tracking.model;

/**
 * Gives the values of the properties a tracking event refers to.
 */
public interface PropertyProvider {

    /**
     * The value of the property, or null when it is unknown.
     */
    String getProperty(String property);
}
