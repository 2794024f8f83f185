/*
 * Pairs a request with the timetable bytes fetched for it. The time is stamped once in the
 * constructor and never changes, while data stays null until setData is called.
 */
package de.talnolor.data.request.download;

import de.talnolor.data.DateTime;
import de.talnolor.data.request.RequestParams;

/**
 * A downloaded timetable for a request.
 */
public class TimetableResult {
    private final RequestParams request;
    private final DateTime time;
    private byte[] data;

    public TimetableResult(RequestParams request) {
        this.request = request;
        this.time = new DateTime();
    }

    public RequestParams getRequest() {
        return request;
    }

    /** When the timetable was downloaded. */
    public DateTime getTime() {
        return time;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The array is stored as given, not copied.
     */
    public void setData(byte[] data) {
        this.data = data;
    }
}
