/*
 * Carries one set of display flags and a message from HomeModuleNearbyDeparturesView.setState to
 * applyState. setState posts this runnable to the view, so the change happens on the UI thread
 * whichever thread called setState.
 */
package de.talnolor.home.view;

/**
 * Shows the loading state, the cards or a message of the nearby departures view.
 */
class NearbyStateUpdater implements Runnable {
    final HomeModuleNearbyDeparturesView view;
    private final boolean loading;
    private final boolean showList;
    private final boolean showMessage;
    private final String message;

    NearbyStateUpdater(HomeModuleNearbyDeparturesView view, boolean loading, boolean showList, boolean showMessage, String message) {
        this.view = view;
        this.loading = loading;
        this.showList = showList;
        this.showMessage = showMessage;
        this.message = message;
    }

    @Override
    public void run() {
        view.applyState(loading, showList, showMessage, message);
    }
}
