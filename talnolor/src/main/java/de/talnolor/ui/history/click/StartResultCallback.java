package de.talnolor.ui.history.click;

import de.talnolor.data.Location2;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.input.location.AddressPickCallback;

/**
 * The callback for the result of selecting a start for a connection
 */
class StartResultCallback implements AddressPickCallback {
    /**
     * The related handler
     */
    final StartPermissionHandler owner;
    /**
     * The calling page
     */
    final TalnolorFragment screen;
    /**
     * The destination
     */
    final Location2 location;

    /**
     * Creates a new callback
     *
     * @param owner       The related handler
     * @param currentPage The calling page
     * @param selectedItem The destination
     */
    StartResultCallback(StartPermissionHandler owner, TalnolorFragment currentPage, Location2 selectedItem) {
        this.owner = owner;
        this.screen = currentPage;
        this.location = selectedItem;
    }

    @Override
    public void onLocationPicked(Location2 result, int iCode) {
        // The calling page is shown again for every result, including null, so cancelling the
        // search also leads back.
        owner.owner.app.getApp().show(screen, screen, null, 9);
        // A null result means no start was chosen, and then no request is started.
        if (result != null) {
            owner.owner.startRequest(result, location);
        }
    }
}
