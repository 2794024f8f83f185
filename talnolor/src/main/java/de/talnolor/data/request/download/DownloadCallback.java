/*
 * Receives the outcome of a download through one method per kind: raw bytes, a parsed download or
 * timetable result, finish, cancel, a request error or an exception.
 */
package de.talnolor.data.request.download;

import de.talnolor.app.RequestException;
import de.talnolor.data.request.RequestError;

/**
 * Hears the steps of a timetable download.
 */
public interface DownloadCallback {

    void onFinished();

    void onCancelled();

    void onData(byte[] data);

    void onDownloadResult(DownloadResult result);

    void onTimetableResult(TimetableResult result);

    void onRequestError(RequestError error);

    void onException(RequestException exception);
}
