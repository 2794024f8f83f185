package de.talnolor.ui.lookup;

/**
 * Rebuilds the suggestions, so newly stored history and favorites appear.
 */
class HistoryLoader implements Runnable {
    final LocationSearchScreen screen;

    HistoryLoader(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.stationAdapter.refresh();
    }
}
