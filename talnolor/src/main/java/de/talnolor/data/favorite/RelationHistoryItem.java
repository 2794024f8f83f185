package de.talnolor.data.favorite;

/**
 * A relation as shown in the history, with its downloaded timetable.
 */
public interface RelationHistoryItem extends RelationEntry {

    /** The downloaded timetable, null before it was loaded. */
    byte[] getData();
}
