package de.talnolor.ui.lookup;

import android.view.View;

/**
 * Every permission list item tap goes to SettingsScreen2.openAppSettings.
 */
class PermissionListClickListener implements View.OnClickListener {

    final SettingsScreen2 settings;

    PermissionListClickListener(SettingsScreen2 settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.openAppSettings();
    }
}
