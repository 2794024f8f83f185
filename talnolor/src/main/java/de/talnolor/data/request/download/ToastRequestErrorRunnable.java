package de.talnolor.data.request.download;

import android.widget.Toast;

import de.talnolor.data.request.RequestError;
import de.talnolor.utils.ErrorMessageResolver;

/**
 * Toast for a request error, so it must run on the main thread.
 */
class ToastRequestErrorRunnable implements Runnable {
    final DownloadResultHandler owner;
    final RequestError error;

    ToastRequestErrorRunnable(DownloadResultHandler owner, RequestError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(owner.context, ErrorMessageResolver.formatErrorInfo(owner.context, error), Toast.LENGTH_SHORT).show();
    }
}
