/*
 * Handler for the negative button of the stop dialog: it dismisses the dialog and does nothing
 * else, so the navigation stays as it is.
 */
package de.talnolor.navigation;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final NavigationCallback callback;

    CancelClickListener(NavigationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
