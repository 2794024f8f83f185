package de.talnolor.ui.lookup;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.input.location.AddressPickCallback;

/**
 * Resolves a location given only by its name or address: the matches are listed to choose from.
 */
public class LocationResolveScreen extends LocationListScreen {

    public LocationResolveScreen(AppEnvironment app, TalnolorFragment parent) {
        super(app, parent, null, 0);
    }

    public void search(Location2 location, AddressPickCallback callback, int requestCode) {
        this.listener = callback;
        this.requestCode = requestCode;
        searchMatches(location);
    }
}
