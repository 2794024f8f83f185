/*
 * Handles the Yes button of the cancel confirmation: it closes the dialog and returns to the
 * previous screen without saving the edited options.
 */
package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

class OptionsDialogClickListener implements DialogInterface.OnClickListener {
    final ConnectionOptionsScreen screen;

    OptionsDialogClickListener(final ConnectionOptionsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        screen.returnToPrevious();
    }
}
