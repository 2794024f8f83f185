package de.talnolor.main;

import de.talnolor.history.HistoryUpdateListener;

/**
 * After the default locations have been checked, the current screen is refreshed so that it shows
 * them.
 */
class SimpleHistoryCheckerCallback implements HistoryUpdateListener {

    final TalnolorApp app;

    SimpleHistoryCheckerCallback(TalnolorApp app) {
        this.app = app;
    }

    @Override
    public void onUpdateFinished() {
        app.refreshCurrentScreen();
    }
}
