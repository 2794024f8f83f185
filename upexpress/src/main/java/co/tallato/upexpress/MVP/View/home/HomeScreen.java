/*
 * Home screen that builds on HomeViewImpl by wiring its tiles to app screens. After the view is
 * created, it injects sharedPreferences, sets the buy tile's fragment, and installs click
 * listeners that swap the main container or open a web view. Each resume refreshes the sign-in
 * menu items and switches five tiles off through the presenter. It also restores the home logo and
 * drawer selection, and may call presenter.obtainDAIU() on first run when the network is not
 * connected.
 */
package co.tallato.upexpress.MVP.View.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MasterActivity;
import co.tallato.SignInActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.upexpress.Helpers.UpeApplication;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.upexpress.MVP.View.route_map_updated.RouteMapViewImpl;
import co.tallato.upexpress.MVP.View.schedules_updated.SchedulesViewImpl;
import co.tallato.upexpress.MVP.View.use_tickets.UseTicketsScreen;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

import javax.inject.Inject;

public class HomeScreen extends HomeViewImpl {

    @Inject
    SharedPreferences sharedPreferences;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection happens before the listeners are set; the tickets tile reads sharedPreferences
        // only when it is clicked.
        UpeApplication.inject(this);
        setAllTileFragments();
        setTileOnClickListeners();
    }

    /**
     * Called in onResume before super.onResume(), so these flags are already set when the
     * superclass resumes.
     */
    private void disableTiles(){
        presenter.setDisableRegionalEvents(true);
        presenter.setDisableSpecialEvents(true);
        presenter.setDisableNotificationTile(true);
        presenter.setDisableNextDepartureTile(true);
        presenter.setDisableBusLocatorTile(true);
    }

    private void setTileOnClickListeners(){
        setSchedulesTileOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.navigationView.setCheckedItem(R.id.nav_schedules);
                Fragment updatedSchedulesFragment = new SchedulesViewImpl();
                // Each click builds a new SchedulesViewImpl; the drawer item is checked first so
                // the menu matches the new screen.
                MasterActivity.switchFragmentsWithoutBackStack(R.id.container, updatedSchedulesFragment, true);
                MasterActivity.setIsOnOneOfTheMainScreens(true);
            }
        });
        // The trip planner opens as a web page, with title and address taken from string
        // resources, through TileWebViewOnClickListener.
        setTripPlannerTileOnClickListener(new TileWebViewOnClickListener(getString(R.string.trip_planner), getString(R.string.trip_planner_url),
                R.id.nav_trip_planner));
        setRouteMapsTileOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment updatedMapsFragment = new RouteMapViewImpl();
                MasterActivity.switchFragmentsWithoutBackStack(R.id.container, updatedMapsFragment, true);
                MasterActivity.setIsOnOneOfTheMainScreens(true);
                MainActivity.navigationView.setCheckedItem(R.id.nav_maps);

            }
        });
        setAvailableTileOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to UseTicketsScreen with the event name stored under
                // eventNameSharedPref, or the default string when none is stored; everyone else is
                // sent to SignInActivity.
                if (TallatoSDK.isLoggedIn()) {
                    MasterActivity.switchFragmentsWithoutBackStack(R.id.container, UseTicketsScreen.newInstance(sharedPreferences.getString("eventNameSharedPref", "Union ? Pearson")), true);
                    MainActivity.navigationView.setCheckedItem(R.id.nav_use_tickets);
                } else {
                    Intent loginIntent = new Intent(getActivity(), SignInActivity.class);
                    // Request code 16 is the value a result callback must check to recognise this
                    // sign-in launch.
                    startActivityForResult(loginIntent, 16);
                }
            }
        });

    }

    private void setAllTileFragments() {
        setBuyTileFragment(new BuyTicketsScreenImpl());
    }

    @Override
    public void onResume() {
        // Only the logged-out case updates the menu, and each item is touched only if it is
        // non-null.
        if (!TallatoSDK.isLoggedIn()) {
            if (MainActivity.signInItem != null) {
                MainActivity.signInItem.setVisible(true);
            }
            if (MainActivity.signOutItem != null) {
                MainActivity.signOutItem.setVisible(false);
            }
        }
        disableTiles();
        super.onResume();
        MainActivity.showCenterImage(R.drawable.actionbar_logo);
        MainActivity.navigationView.setCheckedItem(R.id.nav_home);
        showBottomLogo(R.drawable.upe_csmr_android_homebackground_cisco);
        // Example: on first run with status DISCONNECTED, obtainDAIU() runs; CONNECTED, CONNECTING
        // or a null status skip it. The null check must come before the equals calls on the
        // status.
        if (presenter.checkFirstRun() && MasterActivity.getCurrentNetStatus() != null && (MasterActivity.getCurrentNetStatus().equals(NetworkInfo.State.DISCONNECTED)
                || MasterActivity.getCurrentNetStatus().equals(NetworkInfo.State.UNKNOWN)
                || MasterActivity.getCurrentNetStatus().equals(NetworkInfo.State.SUSPENDED))) {
            presenter.obtainDAIU();
        }
    }

}
