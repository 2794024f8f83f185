/*
 * Opens the reset confirmation through SettingsScreen2.confirmReset when the reset row is tapped.
 */
package de.talnolor.ui.lookup;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

    final SettingsScreen2 settings;

    ResetClickListener(SettingsScreen2 settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.confirmReset();
    }
}
