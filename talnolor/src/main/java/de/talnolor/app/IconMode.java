package de.talnolor.app;

/**
 * How a delayed time is shown (config DELAYED_TIME_FORMAT): planned and real time, or the real time with an icon.
 */
public enum IconMode {
    SCHEDULED_REAL, REAL_ICON
}
