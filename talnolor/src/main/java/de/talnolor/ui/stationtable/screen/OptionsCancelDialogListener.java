/*
 * Positive-button handler of the discard-changes dialog. It closes the dialog and returns to the
 * parent screen without applying the edited options.
 */
package de.talnolor.ui.stationtable.screen;

import android.content.DialogInterface;

class OptionsCancelDialogListener implements DialogInterface.OnClickListener {

    final StationTableOptionsScreen screen;

    OptionsCancelDialogListener(StationTableOptionsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        screen.returnToParent();
    }
}
