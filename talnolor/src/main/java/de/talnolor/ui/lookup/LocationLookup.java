package de.talnolor.ui.lookup;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.input.location.AddressPickCallback;

/**
 * Looks up the place of a location given as text (e.g. the place of a calendar entry).
 */
public class LocationLookup extends LocationListScreen {

    public LocationLookup(AppEnvironment app, TalnolorFragment parent) {
        super(app, parent, null, 0);
    }

    public void setLocation(Location2 location, AddressPickCallback callback, int requestCode) {
        this.listener = callback;
        this.requestCode = requestCode;
        searchMatches(location);
    }
}
