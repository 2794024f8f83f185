package de.talnolor.ui.lookup;

/**
 * Posted to the UI thread so the screen redraws its list from its current fields.
 */
class LocationListUpdater implements Runnable {
    final LocationListScreen screen;

    LocationListUpdater(LocationListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.updateViews();
    }
}
