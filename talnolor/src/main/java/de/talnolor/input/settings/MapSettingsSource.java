package de.talnolor.input.settings;

import de.talnolor.data.DateTime;

/**
 * Something whose selected time the time input shows and sets: a request, the map settings or a
 * request screen. Its holders name the time differently (time, selected time, date time, request
 * time); each name reads and writes the one a holder has, and null means "now".
 */
public interface MapSettingsSource {

    default DateTime getTime() {
        return getSelectedTime();
    }

    default void setTime(DateTime time) {
        setSelectedTime(time);
    }

    default DateTime getSelectedTime() {
        return getDateTime();
    }

    default void setSelectedTime(DateTime time) {
        setDateTime(time);
    }

    default DateTime getDateTime() {
        return getRequestTime();
    }

    default void setDateTime(DateTime time) {
        setRequestTime(time);
    }

    default DateTime getRequestTime() {
        return null;
    }

    default void setRequestTime(DateTime time) {
    }
}
