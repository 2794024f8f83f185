/*
 * Handles the email button by building a link export from the connection, the arrival flag and the
 * typed name, then running it and closing the dialog.
 */
package de.talnolor.ui.lookup;

import android.view.View;
import android.widget.EditText;

import de.talnolor.export.ExportManager;
import de.talnolor.export.ExportTask;

class EmailShareClickListener implements View.OnClickListener {
    final ShareDialog share;
    final EditText nameInput;

    EmailShareClickListener(ShareDialog share, EditText nameInput) {
        this.share = share;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(View v) {
        // The name is read at click time, so any text typed after the dialog opened is used. When
        // asArrival is false the input is hidden, but it is still read.
        share.exportTask = ExportTask.forConnectionWithLink(share.context, share.connection, share.asArrival, nameInput.getText().toString());
        share.exportTask.export(new ExportManager(share.context, share.exportTask));
        share.dismissDialog();
    }
}
