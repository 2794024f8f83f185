/*
 * Timer task that, on each tick of the Timer's own background thread, asks the home list adapter
 * to refresh all entries once the adapter exists.
 */
package de.talnolor.home.homescreen;

import java.util.TimerTask;

class AutoRefreshTask extends TimerTask {
    final HomeFragment home;

    AutoRefreshTask(HomeFragment home) {
        this.home = home;
    }

    /**
     * Aktualisiert das Home-Listing.
     */
    @Override
    public synchronized void run() {
        if (home.homeAdapter != null) {
            home.homeAdapter.refreshAll();
        }
    }
}
