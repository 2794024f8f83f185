/*
 * Holds where a timetable can be fetched and the time the server reported, along with the request
 * it belongs to. The string constructor parses the time with DateParser.
 */
package de.talnolor.data.request.download;

import de.talnolor.data.DateTime;
import de.talnolor.data.request.RequestParams;
import de.talnolor.utils.DateParser;

public class DownloadResult {
    private final RequestParams request;
    private String url;
    private DateTime time;

    public DownloadResult(RequestParams request, String url, DateTime time) {
        this.request = request;
        this.url = url;
        this.time = time;
    }

    public DownloadResult(RequestParams request, String url, String time) {
        this(request, url, DateParser.parse(time));
    }

    public RequestParams getRequest() {
        return request;
    }

    public String getUrl() {
        return url;
    }

    public DateTime getTime() {
        return time;
    }

    /**
     * Returns the same value as getTime.
     */
    public DateTime getTimestamp() {
        return getTime();
    }
}
