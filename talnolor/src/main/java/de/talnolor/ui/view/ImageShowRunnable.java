package de.talnolor.ui.view;

/**
 * Shows a downloaded image if it is still the one the view asks for.
 */
class ImageShowRunnable implements Runnable {
    final ImageDownloadTask task;

    ImageShowRunnable(ImageDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.url.equals(task.view.getImageUrl())) {
            task.view.showBitmap(task.bitmap);
        }
    }
}
