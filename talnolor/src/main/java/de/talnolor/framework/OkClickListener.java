/*
 * Action-button handler for DownloadProgressDialog: sets result to -2 before closing, so the
 * waiter thread calls the click listener instead of the callback.
 */
package de.talnolor.framework;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final DialogBuilderTask owner;

    OkClickListener(DialogBuilderTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.outer.result = -2;
        owner.outer.onAction(owner.outer.closeButton, owner.outer);
    }
}
