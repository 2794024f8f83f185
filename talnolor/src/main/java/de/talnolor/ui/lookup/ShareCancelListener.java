/*
 * Closes the share dialog when its cancel button is pressed. The dialog and which arguments are
 * not used.
 */
package de.talnolor.ui.lookup;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnClickListener {
    final ShareDialog share;

    ShareCancelListener(ShareDialog share) {
        this.share = share;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        share.dismissDialog();
    }
}
