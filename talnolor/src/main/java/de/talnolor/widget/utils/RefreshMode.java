package de.talnolor.widget.utils;

/**
 * How the nearby departures widget is refreshed: from the server, from the stored data, from the
 * server for the station table only, or not at all while the device sleeps. Passed in intents by
 * its {@link #toString()} value.
 */
public enum RefreshMode {
    ONLINE_REFRESH,
    OFFLINE_REFRESH,
    ONLINE_REFRESH_STATIONTABLE,
    SLEEP_MODE;

    /**
     * The mode with the given value, or null for an unknown or missing value.
     */
    public static RefreshMode fromValue(String value) {
        if (value != null) {
            for (RefreshMode mode : values()) {
                if (mode.toString().equals(value)) {
                    return mode;
                }
            }
        }
        return null;
    }
}
