/*
 * Main-thread step of LocationSelectCallback: stores the location in the edit model, then shows
 * the owner's fragment again through showScreen with code 9, the same code finishEditing uses.
 */
package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.data.Location2;

class LocationSelectRunnable implements Runnable {
    final LocationSelectCallback owner;
    final Location2 location;

    LocationSelectRunnable(LocationSelectCallback owner, Location2 location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void run() {
        this.owner.owner.setLocation(location);
        owner.owner.host.getApp().showScreen(owner.owner.fragment, null, 9);
    }
}
