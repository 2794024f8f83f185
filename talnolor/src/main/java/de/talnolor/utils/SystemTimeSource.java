/*
 * Supplies the current time from the device clock, both as epoch milliseconds and as a Calendar in
 * the default time zone and locale.
 */
package de.talnolor.utils;

import java.util.Calendar;

public class SystemTimeSource extends TimeProvider {

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public Calendar currentCalendar() {
        return Calendar.getInstance();
    }
}
