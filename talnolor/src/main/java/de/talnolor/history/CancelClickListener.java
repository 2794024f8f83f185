package de.talnolor.history;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "Cancel" on the history update dialog. Closing the dialog stops the check through the dialog's
 * dismiss listener.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final Context context;

    CancelClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
