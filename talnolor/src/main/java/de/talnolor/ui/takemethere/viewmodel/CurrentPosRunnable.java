/*
 * Main-thread step of CurrentPosCallback: applies the location through the edit model's
 * setLocation, which also redraws the item on the map.
 */
package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.data.Location2;

class CurrentPosRunnable implements Runnable {
    final CurrentPosCallback owner;
    final Location2 location;

    CurrentPosRunnable(CurrentPosCallback owner, Location2 location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void run() {
        this.owner.owner.setLocation(location);
    }
}
