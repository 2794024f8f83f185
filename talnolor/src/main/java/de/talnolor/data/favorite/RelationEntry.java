package de.talnolor.data.favorite;

import de.talnolor.data.request.download.DownloadResult;

/**
 * A request whose timetable is downloaded for use without connection.
 */
public interface RelationEntry {

    /** The last download of the relation, null before the first. */
    DownloadResult getDownloadResult();

    /** The location the relation starts at. */
    de.talnolor.data.Location2 getLocation();

    /** Marks the relation as used now. */
    void markUsed();
}
