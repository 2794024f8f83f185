/*
 * Shows a short toast with the readable message of a request exception, using the handler's
 * context; DownloadResultHandler posts it to the main thread.
 */
package de.talnolor.data.request.download;

import android.widget.Toast;

import de.talnolor.app.RequestException;
import de.talnolor.utils.ErrorMessageResolver;

class ToastErrorRunnable implements Runnable {
    final DownloadResultHandler owner;
    final RequestException error;

    ToastErrorRunnable(DownloadResultHandler owner, RequestException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(owner.context, ErrorMessageResolver.getExceptionMessage(owner.context, error), Toast.LENGTH_SHORT).show();
    }
}
