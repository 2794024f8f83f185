/*
 * Shows the given text as a short toast, using the owner's context on the main thread.
 */
package de.talnolor.ui.notification.push;

import android.widget.Toast;

class ShowToastTask implements Runnable {

    final BaseLoadingActions owner;
    final String text;

    ShowToastTask(BaseLoadingActions baseLoadingActions, String message) {
        this.owner = baseLoadingActions;
        this.text = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.talnolorContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
