/*
 * Runs the full settings reset only if the user accepts the confirmation. The int argument is
 * ignored.
 */
package de.talnolor.ui.lookup;

import de.talnolor.main.ConfirmCallback;

class ResetConfirmListener implements ConfirmCallback {

    final SettingsScreen2 settings;

    ResetConfirmListener(SettingsScreen2 settings) {
        this.settings = settings;
    }

    @Override
    public void onResult(boolean accepted, int z) {
        if(accepted) {
            settings.resetSettings();
        }
    }
}
