/*
 * Dialog cancel listener for the details page that forwards the dialog's cancellation to its token
 * by calling cancel once per cancel event.
 */
package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

import de.talnolor.net.CancelToken;

/**
 * Cancelling the progress dialog cancels the running push request.
 */
class CancelSaveListener implements DialogInterface.OnCancelListener {
    final ConnectionDetailsPage page;
    final CancelToken token;

    CancelSaveListener(final ConnectionDetailsPage page, final CancelToken token) {
        this.page = page;
        this.token = token;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        token.cancel();
    }
}
