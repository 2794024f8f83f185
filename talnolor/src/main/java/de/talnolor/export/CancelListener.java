/*
 * Dismisses the export warning dialog and does nothing else, so no export runs; the OK button, by
 * contrast, exports again without a link.
 */
package de.talnolor.export;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final ExportWarningDialog warning;

    CancelListener(ExportWarningDialog warning) {
        this.warning = warning;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
