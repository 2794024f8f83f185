/*
 * Starts saving the subscription on the interval screen when the save button is clicked.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

    final PushIntervalScreen screen;

    SaveClickListener(PushIntervalScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.save();
    }
}
