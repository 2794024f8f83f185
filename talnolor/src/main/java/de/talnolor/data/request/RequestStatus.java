/*
 * Reasons passed to RequestListener2.onRequestFailed when resolving a request stops.
 */
package de.talnolor.data.request;

public enum RequestStatus {
    CANCELED, LOCATION_UNKNOWN, INPUT_INCOMPLETE, SEARCH_MODE_INCOMPATIBLE, INPUT_EQUIVALENT
}
