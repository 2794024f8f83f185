package de.talnolor.ui.planner.connection;

import de.talnolor.data.request.download.DownloadResultHandler;

/**
 * Stores the downloaded planner data like any download, then enables the download buttons again
 * and updates their visibility.
 */
class P2wDownloadListener extends DownloadResultHandler implements Runnable {
    final ConnectionOverviewScreen parent;

    P2wDownloadListener(final ConnectionOverviewScreen parent) {
        super(parent.getContext());
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        parent.runOnUiThread(this);
    }

    @Override
    public void onCancelled() {
        parent.runOnUiThread(this);
    }

    @Override
    public void run() {
        if (parent.updateP2wView != null) {
            parent.updateP2wView.setEnabled(true);
        }
        if (parent.downloadP2wView != null) {
            parent.downloadP2wView.setEnabled(true);
        }
        parent.updateButtonVisibility();
    }
}
