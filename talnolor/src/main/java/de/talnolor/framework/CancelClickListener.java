/*
 * Sets the outer dialog's result to -1, then passes it an action. In message state that action is
 * the cancel button; in any other state it is the close button.
 */
package de.talnolor.framework;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DialogBuilderTask owner;

    CancelClickListener(DialogBuilderTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.outer.result = -1;
        owner.outer.onAction(owner.outer.state == DownloadProgressDialog.STATE_MSG ? owner.outer.cancelButton : owner.outer.closeButton, owner.outer);
    }
}
