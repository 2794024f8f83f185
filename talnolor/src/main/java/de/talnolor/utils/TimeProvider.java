package de.talnolor.utils;

import java.util.Calendar;

/**
 * Source of the current time. The system clock serves.
 */
public abstract class TimeProvider {

    private static final TimeProvider instance = new SystemTimeSource();

    public static TimeProvider getInstance() {
        return instance;
    }

    public abstract long currentTimeMillis();

    public abstract Calendar currentCalendar();
}
