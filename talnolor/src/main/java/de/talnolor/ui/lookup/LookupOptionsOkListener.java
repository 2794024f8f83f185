package de.talnolor.ui.lookup;

import android.content.DialogInterface;

/**
 * OK button of the options dialog; it hands the chosen values to the navigator through the
 * dialog's apply.
 */
class LookupOptionsOkListener implements DialogInterface.OnClickListener {
    final LookupOptionsDialog dialog;

    LookupOptionsOkListener(LookupOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.apply();
    }
}
