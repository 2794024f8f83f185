package de.talnolor.ui.lookup;

import android.view.View;

/**
 * Tap on the feedback row, delegated to SettingsScreen2.sendFeedback.
 */
class FeedbackClickListener implements View.OnClickListener {

    final SettingsScreen2 settings;

    FeedbackClickListener(SettingsScreen2 settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.sendFeedback();
    }
}
