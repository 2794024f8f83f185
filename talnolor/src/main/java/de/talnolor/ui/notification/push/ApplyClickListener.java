/*
 * Button handler for the reminder screen that stores the reminder first and only then leaves, so
 * goBack never runs before saveReminder.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final ReminderScreen screen;

    ApplyClickListener(ReminderScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        this.screen.saveReminder();
        this.screen.goBack();
    }
}
