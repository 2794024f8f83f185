/*
 * Starts deleting the subscription on the interval screen when the delete button is clicked.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final PushIntervalScreen screen;

    DeleteClickListener(PushIntervalScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.delete();
    }
}
