package de.talnolor.android;

import android.os.Bundle;

import de.talnolor.app.ModuleListener;
import de.talnolor.ui.lookup.LocationSearchScreen;

/**
 * Module that opens a LocationSearchScreen with the given query and title when it is added. stationsOnly is
 * passed on as the stations-only setting.
 */
class StationFinderLauncher implements ModuleListener {
    final String query;
    final String name;
    final boolean stationsOnly;
    final StationFinder finder;

    StationFinderLauncher(StationFinder finder, String query, String name, boolean stationsOnly) {
        this.finder = finder;
        this.query = query;
        this.name = name;
        this.stationsOnly = stationsOnly;
    }

    @Override
    public void init(Bundle state, String stackTag) {
        LocationSearchScreen screen = new LocationSearchScreen(finder, null, finder, 0);
        // Null query and title become empty strings.
        screen.setQueryText(query == null ? "" : query);
        screen.setTitle(name == null ? "" : name);
        screen.setFilterIds(new int[] { 1 });
        screen.setStationsOnly(stationsOnly);
        screen.setAllowStops(false);
        screen.setAutoFocus(true);
        finder.showScreen(screen, null, "other", 12);
    }

    @Override
    public void onPair(String a, String b) {
    }
}
