package de.talnolor.ui.notification.viewmodel;

import android.widget.CompoundButton;

/**
 * The switch that pauses all alarms: a change of the switch away from the stored state toggles
 * the pause.
 */
class PauseSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SubscriptionList list;

    PauseSwitchListener(SubscriptionList list) {
        this.list = list;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked != list.isAlarmPaused()) {
            list.toggleAlarmPause();
        }
    }
}
