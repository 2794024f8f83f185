package de.talnolor.ui.screen;

import android.content.Context;

import de.talnolor.data.Connection2;
import de.talnolor.ui.lookup.ShareDialog;

/**
 * The export dialog of a connection: share, mail, message or calendar.
 */
public class ConnectionExportDialog extends ShareDialog {

    public ConnectionExportDialog(Context context, Connection2 connection) {
        super(context, connection);
    }

    public void open() {
        show();
    }
}
