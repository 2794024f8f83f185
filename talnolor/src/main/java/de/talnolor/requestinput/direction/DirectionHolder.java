package de.talnolor.requestinput.direction;

/**
 * Holds whether a request searches departures or arrivals.
 */
public interface DirectionHolder {

    boolean isDeparture();

    void setDeparture(boolean departure);
}
