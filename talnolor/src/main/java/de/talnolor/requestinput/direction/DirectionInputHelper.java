package de.talnolor.requestinput.direction;

/**
 * The direction input of a request screen.
 */
public interface DirectionInputHelper {

    void setDeparture(boolean departure);
}
