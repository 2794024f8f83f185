package de.talnolor.export;

import android.content.DialogInterface;

/**
 * OK on the link warning: exports again, this time without a link.
 */
class ConfirmListener implements DialogInterface.OnClickListener {
    final ExportWarningDialog warning;

    ConfirmListener(ExportWarningDialog warning) {
        this.warning = warning;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ExportManager manager = warning.manager;
        manager.task.setLandingPage(false);
        manager.task.export(manager);
        dialog.dismiss();
    }
}
