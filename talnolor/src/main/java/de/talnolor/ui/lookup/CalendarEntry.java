/*
 * Holds a calendar event's values and never changes them. A null title is stored as an empty
 * string, so getTitle never returns null; subtitle, start and end are kept as given and may be
 * null.
 */
package de.talnolor.ui.lookup;

import java.util.Date;

/**
 * An event of the device calendar: title, place (subtitle) and time span.
 */
public class CalendarEntry {
    private final String title;
    private final String subtitle;
    private final Date start;
    private final Date end;

    public CalendarEntry(String title, String subtitle, Date start, Date end) {
        this.title = title != null ? title : "";
        this.subtitle = subtitle;
        this.start = start;
        this.end = end;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }
}
