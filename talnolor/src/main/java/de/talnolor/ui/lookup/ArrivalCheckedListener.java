/*
 * Reacts to the arrival checkbox in the share dialog. It records the choice on the dialog, shows
 * the name input only for arrival sharing, and disables the calendar and SMS buttons while arrival
 * is checked.
 */
package de.talnolor.ui.lookup;

import android.widget.Button;
import android.widget.CompoundButton;

class ArrivalCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ShareDialog share;
    final Button calendarButton;
    final Button smsButton;

    ArrivalCheckedListener(ShareDialog share, Button calendarButton, Button smsButton) {
        this.share = share;
        this.calendarButton = calendarButton;
        this.smsButton = smsButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // asArrival is read later by EmailShareClickListener, the only export here that passes the
        // arrival flag.
        share.asArrival = isChecked;
        share.setInputNameVisible(share.asArrival);
        calendarButton.setEnabled(!share.asArrival);
        smsButton.setEnabled(!share.asArrival);
    }
}
