/*
 * Cancel listener of an overview dialog. Cancelling the dialog calls cancel on the token handed in
 * at construction, and the overview itself is left as it is.
 */
package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

import de.talnolor.net.CancelToken;

/**
 * Cancelling the progress dialog cancels the running push request.
 */
class CancelSubscribeListener implements DialogInterface.OnCancelListener {
    final ConnectionOverviewScreen parent;
    final CancelToken cancelToken;

    CancelSubscribeListener(final ConnectionOverviewScreen parent, final CancelToken cancelToken) {
        this.parent = parent;
        this.cancelToken = cancelToken;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelToken.cancel();
    }
}
