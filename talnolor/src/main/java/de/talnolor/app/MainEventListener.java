/*
 * Ends the app on any event, whatever its code.
 */
package de.talnolor.app;

import de.talnolor.main.EventListener;

class MainEventListener implements EventListener {
    final TalnolorBaseApp app;

    MainEventListener(TalnolorBaseApp app) {
        this.app = app;
    }

    @Override
    public void onEvent(int event) {
        app.finishApp();
    }
}
