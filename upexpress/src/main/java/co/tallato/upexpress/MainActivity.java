/*
 * Hosts the app's main screen in the navigation drawer, swapping fragments into R.id.container
 * when a drawer item, the notification action or an activity result arrives. onCreate injects
 * dependencies, registers the activity with App, sets up the inherited v3Screen builder and shows
 * the home screen. The overridden getters feed app-wide settings to the parent drawer activity:
 * date format, currency, drawer colour and image. login() picks one of two login screens by
 * BuildConfig.USE_MS_LOGIN, and a RESULT_OK under request code 16 brings the user home. The
 * use-tickets flow reads the injected SharedPreferences to choose between a single-route ticket
 * screen and trip selection.
 */
package co.tallato.upexpress;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import co.tallato.App;
import co.tallato.BuildConfig;
import co.tallato.Helpers.Utils;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.WebViewFragment;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.V3_ViewImpl;
import co.tallato.upexpress.Helpers.OnFragmentInteractionListener;
import co.tallato.upexpress.Helpers.UpeApplication;
import co.tallato.upexpress.Login.UpeLoginActivity;
import co.tallato.upexpress.MVP.View.authentication.AuthenticationActivity;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.upexpress.MVP.View.home.HomeScreen;
import co.tallato.upexpress.MVP.View.more_info.MoreInfoScreen;
import co.tallato.upexpress.MVP.View.route_map_updated.RouteMapViewImpl;
import co.tallato.upexpress.MVP.View.schedules_updated.SchedulesViewImpl;
import co.tallato.upexpress.MVP.View.settings.SettingsScreen;
import co.tallato.upexpress.MVP.View.use_tickets.SelectTripsScreen;
import co.tallato.upexpress.MVP.View.use_tickets.UseTicketsScreen;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.text.SimpleDateFormat;

import javax.inject.Inject;

public class MainActivity extends NavigationDrawerMasterActivity implements OnFragmentInteractionListener {

    /**
     * Set by UpeApplication.inject in onCreate; it is null until then, so checkForNumberOfRoutes
     * must not run before injection.
     */
    @Inject
    SharedPreferences sharedPreferences;

    private static final String TAG = "MainActivity";

    /**
     * Builds a new formatter on every call with the pattern "d MMM yyyy" (unpadded day,
     * abbreviated month, four-digit year) for any device language, and only the log message
     * differs; month names come from the default locale because none is passed.
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat getDateFormat() {
        SimpleDateFormat date;
        if(!Utils.getCurrentDeviceLanguage().equals("en")) {
            Log.d(TAG, "Using international date format");
            date = new SimpleDateFormat("d MMM yyyy");
        }else{
            Log.d(TAG, "Using en_US date format");
            date = new SimpleDateFormat("d MMM yyyy");
        }
        return date;
    }

    @Override
    public boolean getUsesOriginAndDestination() {
        return true;
    }

    @Override
    public boolean usesNativeNotification() {
        return false;
    }

    @Override
    public String getAppCurrency() {
        return "CAD";
    }

    @Override
    protected String getAppCurrencySymbol() {
        return "$";
    }

    @Override
    public int getNavigationDrawerBackgroundColor() {
        return Color.parseColor("#212721");
    }

    @Override
    public int getNavigationDrawerTopImage() {
        return R.drawable.upe_csmr_android_sidemenuimage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first so sharedPreferences is set before any fragment is shown by
        // goHome.
        UpeApplication.inject(this);
        App.setActivity(this);
        buildV3Screen();

        goHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // findViewById returns null when the current layout has no view with this id, and the
        // recolouring is then skipped; otherwise the container's parent, not the container, gets
        // the home background colour.
        View container = findViewById(R.id.container);
        if (container != null) {
            ViewGroup innerContainer = (ViewGroup) container.getParent();
            innerContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.home_screen_background));
        }
    }

    private void buildV3Screen() {
        // Configures the v3Screen field inherited from the parent activity; only settings are
        // applied here and nothing is displayed.
        v3Screen = new V3_ViewImpl.Builder(this, true);
        v3Screen.setUseColorsFromV3(true);
        v3Screen.setActivationWarningTitle(getString(R.string.activate_now));
        v3Screen.setDateFormat("d MMM yyyy");
        v3Screen.setUseParentLabels(true);
        v3Screen.setExpirationTypeToDisplay(1);
        // Follows the device clock setting, so 14:05 shows as "14:05" in 24-hour mode and as
        // "2:05PM" under "h:mma".
        if(DateFormat.is24HourFormat(this)) {
            v3Screen.setTimeFormat("HH:mm");
        }else{
            v3Screen.setTimeFormat("h:mma");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The notification action replaces the current screen with a web page without a back stack
        // entry, and the item is still passed on to super.
        if (item.getItemId() == R.id.action_notification) {
            hideCenterImage();
            switchFragmentsWithoutBackStack(R.id.container, WebViewFragment.newInstance(getResources()
                    .getString(R.string.action_notification), getResources().getString(R.string.notifications_url)), true);
        }
        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        // Resets the toolbar title each time, because other screens change it.
        toolbar.setTitle(getString(R.string.navigation_item_home));
        switchFragmentsWithoutBackStack(R.id.container, new HomeScreen(), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Branches are tested in order and only the first match runs: a RESULT_OK for 16 (the code
        // login() passes) returns home, the two SDK result codes are matched on resultCode alone
        // whatever the request, so they are checked before the 166 and SPECIAL_ERRORS cases.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            goHome();
        } else if (resultCode == TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE) {
            // nothing to do for this result

        } else if (resultCode == TallatoSDK.ResponseCode.INVALID_API_RESPONSE) {
            // The message text comes from the SDK for the given result code.
            Toast.makeText(this, TallatoSDK.ResponseCode.getResultMessage(resultCode),
                    Toast.LENGTH_LONG).show();


        } else if (requestCode == 166 && resultCode == RESULT_OK) {
             // Reuses the same route check as the use-tickets drawer item.
             checkForNumberOfRoutes();
        } else if (requestCode == TallatoSDK.SPECIAL_ERRORS && resultCode == RESULT_CANCELED) {
            goHome();
        }
    }

    @Override
    protected void login() {
        // Both paths receive request code 16, which onActivityResult matches to go home after a
        // successful login.
        if (BuildConfig.USE_MS_LOGIN) {
            startUPELoginActivity(16);
        } else {
            startLoginActivity(16);
        }
    }

    /**
     * This function starts the authentication screen
     */
    private void startLoginActivity(int requestCode) {

        // Started with startActivity, so no result comes back to onActivityResult when this screen
        // closes.
        Intent loginIntent = new Intent(this,AuthenticationActivity.class);
        startActivity(loginIntent);
    }

    /**
     * This function starts the UP Express login screen
     * @param requestCode request code the result is delivered with
     */
    private void startUPELoginActivity(int requestCode) {

        Intent loginIntent = new Intent(this, UpeLoginActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("login",true);
        loginIntent.putExtras(b);
        // The result comes back to onActivityResult under the given requestCode.
        startActivityForResult(loginIntent,requestCode);

    }

    /**
     * Required by OnFragmentInteractionListener; calls from fragments have no effect here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Every drawer selection is logged to Answers with the item's title before it is handled.
        Answers.getInstance().logCustom(new CustomEvent("Navigation Menu Usage")
                .putCustomAttribute("Menu Item", (String) item.getTitle()));
        int id = item.getItemId();

        // Only the trip planner is pushed onto the back stack, so Back returns from it to the
        // previous screen; schedules, maps and more info also mark the drawer as on a main screen.
        if (id == R.id.nav_home) {
            goHome();
        } else if (id == R.id.nav_buy_tickets) {
            toolbar.setTitle(getString(R.string.navigation_item_buy_tickets));
            Fragment buyTicketsFragment = new BuyTicketsScreenImpl();
            switchFragmentsWithoutBackStack(R.id.container, buyTicketsFragment, true);

        } else if (id == R.id.nav_use_tickets) {
            toolbar.setTitle(getString(R.string.navigation_item_use_tickets));
            // Both branches end on a tickets screen: a logged-in user goes through the route
            // check, others get trip selection directly.
            if (TallatoSDK.isLoggedIn()) {
                checkForNumberOfRoutes();
            } else {
                loginWithUserLoginRequest();
            }

        } else if (id == R.id.nav_schedules) {
            toolbar.setTitle(getString(R.string.schedules));
            Fragment updatedSchedulesFragment = new SchedulesViewImpl();
            switchFragmentsWithoutBackStack(R.id.container, updatedSchedulesFragment, true);
            setIsOnOneOfTheMainScreens(true);
        } else if (id == R.id.nav_maps) {
            toolbar.setTitle(getString(R.string.route_map));
            Fragment updatedMapsFragment = new RouteMapViewImpl();
            switchFragmentsWithoutBackStack(R.id.container, updatedMapsFragment, true);
            setIsOnOneOfTheMainScreens(true);
        } else if (id == R.id.nav_trip_planner) {
            hideCenterImage();
            toolbar.setTitle(R.string.trip_planner);
            switchFragmentsWithBackStack(R.id.container, WebViewFragment.newInstance(getString(R.string.trip_planner), getResources().getString(R.string.trip_planner_url)), true);
        } else if (id == R.id.nav_more_info) {
            toolbar.setTitle(getString(R.string.navigation_item_more_info));
            Fragment moreInfoFragment = new MoreInfoScreen();
            switchFragmentsWithoutBackStack(R.id.container, moreInfoFragment, true);
            setIsOnOneOfTheMainScreens(true);
        } else if (id == R.id.nav_settings) {
            toolbar.setTitle(getString(R.string.navigation_item_settings));
            Fragment settingsFragment = new SettingsScreen();
            switchFragmentsWithoutBackStack(R.id.container, settingsFragment, true);
        }
        // super runs for every item, including ids not matched above.
        return super.onNavigationItemSelected(item);
    }

    @Override
    protected void logOut() {
        // After the parent's logout the user is sent back to the home screen.
        super.logOut();
        goHome();
    }

    /**
     * This function helps to check the number of routes
     */
    private void checkForNumberOfRoutes() {
        // Goes straight to the tickets for a saved event only when there is exactly one route and
        // the event name preference exists; with one route but no saved name, or with two or more
        // routes, trip selection is shown.
        if (App.getNumberOfDifferentRoutes() == 1 && sharedPreferences.getString("eventNameSharedPref", null) != null) {
            switchFragmentsWithoutBackStack(R.id.container, UseTicketsScreen.newInstance(sharedPreferences
                    .getString("eventNameSharedPref", null)), true);


        } else {
            switchFragmentsWithoutBackStack(R.id.container, SelectTripsScreen.newInstance(), true);
        }
    }

    /**
     * This function helps to call the select screen fragment
     */
    private void loginWithUserLoginRequest() {
        // Shows the trip selection screen without starting a login.
        switchFragmentsWithoutBackStack(R.id.container, SelectTripsScreen.newInstance(), true);

    }

}
