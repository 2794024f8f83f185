/*
 * Timer task that, once its scheduled time arrives, calls the manager's checkArrival directly on
 * the Timer's own thread rather than posting it to the UI thread.
 */
package de.talnolor.navigation;

import java.util.TimerTask;

class ArrivalCheckTask extends TimerTask {

    final SimpleNavigationManager manager;

    ArrivalCheckTask(SimpleNavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.checkArrival();
    }
}
