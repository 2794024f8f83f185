/*
 * A stored station board request that also holds its last download result and timetable bytes,
 * both set and written by RelationStore. Its location is the start location of the request, and
 * marking it used calls touch.
 */
package de.talnolor.data.favorite;

import de.talnolor.data.request.download.DownloadResult;
import de.talnolor.data.request.stationboard.StationBoardRequest;

/**
 * A station board request whose timetable is downloaded.
 */
public class StationTableRelation extends StoredRequest implements StationRelationEntry, LocationRelationItem {

    /**
     * Null until a download check has been recorded.
     */
    private DownloadResult downloadResult;

    /**
     * Null until a timetable has been recorded.
     */
    private byte[] data;

    public StationTableRelation(StationBoardRequest request) {
        super(request);
    }

    @Override
    public DownloadResult getDownloadResult() {
        return downloadResult;
    }

    public void setDownloadResult(DownloadResult downloadResult) {
        this.downloadResult = downloadResult;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public de.talnolor.data.Location2 getLocation() {
        return getRequest().getStartLocation();
    }

    @Override
    public void markUsed() {
        touch();
    }
}
