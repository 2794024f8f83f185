package de.talnolor.ui.history.click;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.permission.LocationDialogHelper;
import de.talnolor.data.Location2;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.geo.LocationServiceProvider;
import de.talnolor.ui.lookup.LocationSearchScreen;

/***
 * Use the current location as start. If the location permission is missing or the location
 * is not available, the user is asked via a search page to enter the start location manually
 */
class StartPermissionHandler implements TakeMeThereAction {
    /**
     * The related listener
     */
    final TakeMeThereListener owner;

    /**
     * Creates a new action handler
     *
     * @param owner The related listener
     */
    StartPermissionHandler(TakeMeThereListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTakeMeThere(View view, Location2 selectedItem, String uiSource) {
        LocationDialogHelper helper = new LocationDialogHelper(owner.app.getContext());
        // The current position is used as start only if the app has the permission and location
        // services are on. Otherwise the user picks a start manually.
        if (helper.hasPermissions() && LocationServiceProvider.get(owner.app.getContext()).isLocationModeOn()) {
            owner.startRequest(owner.getCurrentLocation(), selectedItem);
        } else {
            askForStart(selectedItem);
        }
    }

    private void askForStart(Location2 selectedItem) {
        TalnolorFragment currentPage = owner.app.getApp().getCurrentFragment(false);
        // The callback keeps the current page and the destination, so it can return to this page
        // and start the request once a start is picked.
        LocationSearchScreen selStart = new LocationSearchScreen(owner.app, currentPage, new StartResultCallback(this, currentPage, selectedItem), 0).setTitleRes(R.string.haf_hint_start);
        // The search is shown as an overlay over the current page.
        owner.app.getApp().showOverlay(selStart, null, null, 7);
    }
}
