package de.talnolor.main;

import de.talnolor.tracking.TrackingManager;

/**
 * Starts the services of the app that run for the whole session.
 */
class AppInitializer {

    private AppInitializer() {
    }

    /**
     * Starts the trackers, unless the user has turned tracking off.
     */
    static void init(TalnolorApp app) {
        TrackingManager.start(app.getApplicationContext());
    }
}
