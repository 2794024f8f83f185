/*
 * Handler for the positive button of the stop or replace dialog: it dismisses the dialog first and
 * then calls the callback's onStop so the caller can end the navigation.
 */
package de.talnolor.navigation;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final NavigationCallback callback;

    ConfirmClickListener(NavigationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.callback.onStop();
    }
}
