/*
 * Keeps the save button in step with a shared set of monitor flag check boxes: every check change
 * asks PushSubscriptionUtils to enable or disable the button again.
 */
package de.talnolor.ui.notification.push;

import android.widget.Button;
import android.widget.CompoundButton;

import java.util.Vector;

final class MonitorFlagCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Vector boxes;
    final Button saveButton;

    MonitorFlagCheckListener(Vector boxes, Button saveButton) {
        this.boxes = boxes;
        this.saveButton = saveButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PushSubscriptionUtils.updateSaveButtonState(boxes, saveButton);
    }
}
