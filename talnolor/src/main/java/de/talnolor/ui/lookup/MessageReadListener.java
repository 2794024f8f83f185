package de.talnolor.ui.lookup;

import android.content.DialogInterface;

/**
 * OK button of a journey message: it closes the dialog and then runs the container's message
 * handler, if one is set.
 */
class MessageReadListener implements DialogInterface.OnClickListener {
    final ScreenContainer container;

    MessageReadListener(ScreenContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (container.messageHandler != null) {
            container.messageHandler.run();
        }
    }
}
