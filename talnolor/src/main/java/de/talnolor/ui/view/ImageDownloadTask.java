package de.talnolor.ui.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Downloads the image of an online image view and shows it on the UI thread, unless the view was
 * given a newer URL meanwhile.
 */
class ImageDownloadTask implements Runnable {
    final OnlineImageView view;
    final String url;
    private final int targetWidth;
    Bitmap bitmap;

    ImageDownloadTask(OnlineImageView view, String url, int targetWidth) {
        this.view = view;
        this.url = url;
        this.targetWidth = targetWidth;
    }

    @Override
    public void run() {
        bitmap = view.load(url, targetWidth);
        new Handler(Looper.getMainLooper()).post(new ImageShowRunnable(this));
    }
}
