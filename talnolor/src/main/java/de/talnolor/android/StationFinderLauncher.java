package de.talnolor.android;

import de.talnolor.ui.lookup.LocationSearchScreen;

/**
 * Opens a LocationSearchScreen with the given query and title. flag is passed on as the
 * stations-only setting.
 */
class StationFinderLauncher implements Runnable {
    final String query;
    final String name;
    final boolean flag;
    final StationFinder finder;

    StationFinderLauncher(StationFinder finder, String query, String name, boolean flag) {
        this.finder = finder;
        this.query = query;
        this.name = name;
        this.flag = flag;
    }

    @Override
    public void run() {
        LocationSearchScreen screen = new LocationSearchScreen(finder, null, finder, 0);
        // Null query and title become empty strings.
        screen.setQueryText(query == null ? "" : query);
        screen.setTitle2(name == null ? "" : name);
        screen.setFilterIds(new int[] { 1 });
        screen.setStationsOnly(flag);
        screen.setAllowStops(false);
        screen.setAutoFocus(true);
        finder.showScreen(screen, null, "other", 12);
    }
}
