package de.talnolor.ui.lookup;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.input.location.AddressPickCallback;

/**
 * Lets the user choose among the matches of an incomplete location.
 */
public class LocationSelectionScreen extends LocationListScreen {

    public LocationSelectionScreen(AppEnvironment app, TalnolorFragment parent) {
        super(app, parent, null, 0);
    }

    /**
     * @param type  0 for an incomplete location, 2 for a selection among several
     * @param title screen title; empty keeps the default
     */
    public void setLocation(Location2 location, AddressPickCallback callback, int requestCode, int type, String title) {
        this.listener = callback;
        this.requestCode = requestCode;
        if (title != null && title.length() > 0) {
            setTitle(title);
        }
        searchMatches(location);
    }
}
