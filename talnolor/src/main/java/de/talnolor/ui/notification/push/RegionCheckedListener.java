/*
 * Keeps the region screen's save button in step with the region checkboxes: when push channels are
 * available, save is enabled only while at least one region setting is enabled.
 */
package de.talnolor.ui.notification.push;

import android.widget.CompoundButton;

import de.talnolor.app.AppSettings;
import de.talnolor.ui.notification.viewmodel.RegionPushSettings;

import java.util.Iterator;

class RegionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RegionPushScreen owner;

    RegionCheckedListener(RegionPushScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (AppSettings.getInstance().hasPushChannels()) {
            Iterator<RegionPushSettings> it = this.owner.regionSettings.iterator();
            boolean enableSave = false;
            // Stops at the first enabled entry; an empty list leaves enableSave false, so save is
            // disabled.
            while (true) {
                if (it.hasNext()) {
                    if (it.next().isEnabled()) {
                        enableSave = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            this.owner.saveButton.setEnabled(enableSave);
        }
    }
}
