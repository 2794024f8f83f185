/*
 * Handles download callbacks by updating the favorite store for the request and showing a toast.
 * Toasts are posted through AppHelper.runOnMainThread, since the fetch tasks call back on their
 * own threads. A download result stores its url and time and toasts their availability. A
 * timetable result stores the data and names the start, plus the target for connection requests.
 * Errors and exceptions toast their messages, while finish, cancel and raw data callbacks are
 * ignored.
 */
package de.talnolor.data.request.download;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.RequestException;
import de.talnolor.data.favorite.FavoriteStore;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.utils.AppHelper;

public class DownloadResultHandler implements DownloadCallback {
    final Context context;

    public DownloadResultHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onFinished() {
        /* do nothing */
    }

    @Override
    public void onCancelled() {
        /* do nothing */
    }

    @Override
    public void onData(byte[] data) {
        /* do nothing */
    }

    @Override
    public void onDownloadResult(DownloadResult result) {
        FavoriteStore.forRequest(result.getRequest()).updateDownload(result);
        AppHelper.runOnMainThread(new ToastResultRunnable(this, result));
    }

    @Override
    public void onTimetableResult(TimetableResult result) {
        RequestParams params = result.getRequest();
        FavoriteStore.forRequest(params).updateTimetable(result);
        // The start name is used by both messages, so the request must have a start location.
        String name = params.getStartLocation().getName();

        String message;
        // Connection requests name start and target; any other request only its start station.
        if (params instanceof ConnectionRequest) {
            String target = ((ConnectionRequest) params).getTarget().getName();
            message = context.getString(R.string.haf_p2w_connections_downloaded, name, target);
        } else {
            message = context.getString(R.string.haf_p2w_stationtable_downloaded, name);
        }

        AppHelper.runOnMainThread(new ToastMessageRunnable(this, message));
    }

    @Override
    public void onRequestError(RequestError error) {
        AppHelper.runOnMainThread(new ToastRequestErrorRunnable(this, error));
    }

    @Override
    public void onException(RequestException exception) {
        AppHelper.runOnMainThread(new ToastErrorRunnable(this, exception));
    }
}
