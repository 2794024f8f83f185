/*
 * A start-chain step that asks about tracking in a confirm dialog. run only shows the dialog and
 * returns, and the chain goes on from onConfirm once the user answers. The answer is stored in the
 * settings, and tracking is then started with the application context or stopped.
 */
package de.talnolor.startup;

import de.talnolor.android.R;
import de.talnolor.app.DelegatingRunnable;
import de.talnolor.app.RunnableChain;
import de.talnolor.app.SettingsStore;
import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.framework.ConfirmDialog;
import de.talnolor.main.ConfirmCallback;
import de.talnolor.tracking.TrackingManager;

/**
 * Asks whether tracking may be used, stores the answer and goes on with the chain.
 */
class TrackingQuestionTask extends DelegatingRunnable implements ConfirmCallback {

    final TalnolorBaseApp app;
    final SettingsStore settings;

    TrackingQuestionTask(TalnolorBaseApp app, RunnableChain chain, SettingsStore settings) {
        super(chain);
        this.app = app;
        this.settings = settings;
    }

    @Override
    public void run() {
        new ConfirmDialog(app.getContext(), this, app.getString(R.string.haf_settings_tracking),
                app.getString(R.string.haf_settings_tracking_question), 0).show();
    }

    @Override
    public void onConfirm(boolean confirmed, int id) {
        settings.setTrackingEnabled(confirmed);
        if (confirmed) {
            TrackingManager.start(app.getApplicationContext());
        } else {
            TrackingManager.stop();
        }
        // Runs only after the answer is stored and tracking was started or stopped; without this
        // call the start chain would end at this dialog.
        execute();
    }
}
