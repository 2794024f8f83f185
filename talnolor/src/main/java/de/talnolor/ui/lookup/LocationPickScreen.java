package de.talnolor.ui.lookup;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.input.location.AddressPickCallback;

/**
 * Lets the user choose one of several locations found for an input.
 */
public class LocationPickScreen extends LocationListScreen {

    final String requestKey;

    public LocationPickScreen(AppEnvironment app, TalnolorFragment parent, String requestKey) {
        super(app, parent, null, 0);
        this.requestKey = requestKey;
    }

    /**
     * @param location the input the locations were found for; its name is the title
     */
    public void setPickRequest(Location2 location, AddressPickCallback callback, int requestCode) {
        this.listener = callback;
        this.requestCode = requestCode;
        if (location != null && location.getName() != null) {
            setTitle(location.getName());
        }
    }
}
