package de.talnolor.ui.takemethere.viewmodel;

import android.content.DialogInterface;

/**
 * "Yes" in a confirmation dialog of the editor runs the action it confirms.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final MapTakeMeThereItemEditModel owner;
    final Runnable applyCallback;

    ConfirmClickListener(MapTakeMeThereItemEditModel owner, Runnable applyCallback) {
        this.owner = owner;
        this.applyCallback = applyCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        applyCallback.run();
    }
}
