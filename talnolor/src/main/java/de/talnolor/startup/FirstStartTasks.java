package de.talnolor.startup;

import de.talnolor.app.AppConfig;
import de.talnolor.app.RunnableChain;
import de.talnolor.app.SettingsStore;
import de.talnolor.app.TalnolorBaseApp;

/**
 * The tasks at the end of the start chain of a first start: where tracking is available, the
 * user is asked once whether it may be used.
 */
public final class FirstStartTasks {

    private FirstStartTasks() {
    }

    public static void addTo(TalnolorBaseApp app, RunnableChain chain, boolean firstStart) {
        if (firstStart && AppConfig.getInstance().getBoolean("TRACKING_AVAILABLE", false)) {
            chain.add(new TrackingQuestionTask(app, chain, SettingsStore.getInstance()));
        }
    }
}
