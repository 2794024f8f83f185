/*
 * Main-thread runnable that hands one received connection list to the owning callback's toggle
 * view through updateTexts.
 */
package de.talnolor.ui.view;

import de.talnolor.data.ConnectionList;

class ConnectionGroupUpdateTask implements Runnable {
    final ConnectionGroupToggleCallback owner;
    final ConnectionList result;

    ConnectionGroupUpdateTask(ConnectionGroupToggleCallback owner, ConnectionList result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.toggleView.updateTexts(result);
    }
}
