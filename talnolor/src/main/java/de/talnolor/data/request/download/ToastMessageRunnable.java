package de.talnolor.data.request.download;

import android.widget.Toast;

/**
 * Toast with a ready message, so it must run on the main thread.
 */
class ToastMessageRunnable implements Runnable {
    final DownloadResultHandler owner;
    final String message;

    ToastMessageRunnable(DownloadResultHandler owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();
    }
}
