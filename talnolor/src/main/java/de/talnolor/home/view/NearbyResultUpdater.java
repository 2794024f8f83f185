package de.talnolor.home.view;

/**
 * Shows the loaded cards of the nearby departures view, or its empty message when no station
 * passes the product filter.
 */
class NearbyResultUpdater implements Runnable {
    final HomeModuleNearbyDeparturesView view;

    NearbyResultUpdater(HomeModuleNearbyDeparturesView view) {
        this.view = view;
    }

    @Override
    public void run() {
        boolean empty = view.departuresAdapter == null || !view.departuresAdapter.hasStations();
        view.applyState(false, !empty, empty, empty ? view.emptyMessage : null);
    }
}
