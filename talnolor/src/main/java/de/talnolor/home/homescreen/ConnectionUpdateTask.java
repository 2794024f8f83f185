/*
 * Runnable posted to the UI thread by the favorite connection callback; it puts the first
 * connection of a result list into the fragment's connection view and then switches the fragment
 * to its result state.
 */
package de.talnolor.home.homescreen;

import de.talnolor.data.ConnectionList;

class ConnectionUpdateTask implements Runnable {
    final FavoriteConnectionCallback callback;
    final ConnectionList connections;

    ConnectionUpdateTask(FavoriteConnectionCallback callback, ConnectionList connections) {
        this.callback = callback;
        this.connections = connections;
    }

    @Override
    public void run() {
        // Only index 0 is shown, which fits the one-connection request built by the fragment; the
        // tariff flag is true when tariffs were requested or a tariff profile is set.
        callback.fragment.connectionView.setConnection(connections.getRequestParams(),
                connections.getConnection(0), -1, -1, connections.getRequestParams().isTariffRequested() || connections.getRequestParams().getTariffProfile() != null,
                false, null, "HomeFavoriteJourneysJourneyInfo", null);
        callback.fragment.showResult(true, "");
    }
}
