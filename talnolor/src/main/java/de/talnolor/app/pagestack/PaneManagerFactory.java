package de.talnolor.app.pagestack;

import de.talnolor.app.TalnolorBaseApp;

/**
 * Creates the pane manager of the tablet layout.
 */
public class PaneManagerFactory {

    public static PaneManager create(TalnolorBaseApp activity) {
        return new PaneManager(activity);
    }
}
