package de.talnolor.ui.lookup;

import android.view.View;

/**
 * Tap on the about row, delegated to SettingsScreen2.showAbout.
 */
class AboutClickListener implements View.OnClickListener {

    final SettingsScreen2 settings;

    AboutClickListener(SettingsScreen2 settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.showAbout();
    }
}
