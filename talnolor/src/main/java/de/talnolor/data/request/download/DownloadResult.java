package de.talnolor.data.request.download;

import de.talnolor.data.DateTime;
import de.talnolor.data.request.RequestParams;
import de.talnolor.utils.DateParser;

/**
 * The request, download url and timetable time, all fixed at construction.
 */
public class DownloadResult {
    private final RequestParams connection;
    private String url;
    private DateTime time;

    public DownloadResult(RequestParams connection, String url, DateTime time) {
        this.connection = connection;
        this.url = url;
        this.time = time;
    }

    /**
     * The time string is converted with DateParser.parse before it is stored.
     */
    public DownloadResult(RequestParams connection, String url, String time) {
        this(connection, url, DateParser.parse(time));
    }

    public RequestParams getRequest() {
        return connection;
    }

    public String getUrl() {
        return url;
    }

    public DateTime getTime() {
        return time;
    }

    public DateTime getTimestamp() {
        return getTime();
    }
}
