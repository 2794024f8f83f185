package de.talnolor.ui.planner.connection;

import android.widget.CompoundButton;

/**
 * The switch is on while the interval push is paused for today.
 */
class PauseSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ConnectionOverviewScreen parent;

    PauseSwitchListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (parent.intervalRequest != null && parent.intervalRequest.isPausedToday() != isChecked) {
            parent.subscribeNotifications(!isChecked);
        }
    }
}
