/*
 * Launches MainActivity, first with no server and then with the local test server, and checks what
 * the home screen shows. It also opens sign-in, buy tickets, schedules and settings from the
 * drawer. Each test begins with start() and then inspects the fragment that is shown. For sign-in,
 * the test builds the next activity by hand from its recorded intent, because Robolectric records
 * a started activity's intent but does not launch it.
 */
package co.tallato.upexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.mikepenz.aboutlibraries.ui.LibsSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import co.tallato.upexpress.MVP.View.authentication.AuthenticationActivity;
import co.tallato.upexpress.MVP.View.authentication.sign_in_selection.SignInSelectionFragment;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.upexpress.MVP.View.home.HomeScreen;
import co.tallato.upexpress.MVP.View.schedules_updated.SchedulesViewImpl;
import co.tallato.upexpress.MVP.View.settings.SettingsScreen;

/**
 * Starts the app as the launcher does (the splash screen, then the main screen with its home
 * screen) and opens the main screens from the drawer. The start needs no server: failed calls are
 * handled as the app handles them. The tests that name the server run the stand-in
 * (stubs.upexpress.TicketingServer) on the port of the app's URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends JobsTestBase {

    @Test
    public void startWithoutServerShowsHomeScreen() {
        MainActivity main = start();
        Fragment home = shown(main, HomeScreen.class);
        assertTrue(home.getView().findViewById(R.id.homeRecyclerView).isShown());
        assertTrue(home.getView().findViewById(R.id.bottomLogo).isShown());
        System.out.println("Home screen shows: " + describe(home));
    }

    @Test
    public void startWithStandInServerShowsItsTiles() throws Exception {
        startServer();
        Fragment home = shown(start(), HomeScreen.class);
        RecyclerView tiles = (RecyclerView) home.getView().findViewById(R.id.homeRecyclerView);
        // Polls through at most 100 rounds of awhile() until the adapter holds a tile, so a server
        // that never answers fails the assertion below instead of hanging the run.
        for (int i = 0; i < 100 && tiles.getAdapter().getItemCount() == 0; i++) {
            awhile();
        }
        assertTrue(tiles.getAdapter().getItemCount() > 0);
        System.out.println("Home screen shows: " + describe(home));
    }

    @Test
    public void drawerSignInOpensSignInChoice() {
        MainActivity main = start();
        select(main, R.id.nav_sign_in);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());

        // setup() takes the activity through create, start and resume. Idling the main looper then
        // lets any posted fragment transaction commit before the container fragment is looked up.
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment choice = auth.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(choice instanceof SignInSelectionFragment);
        assertTrue(choice.getView().findViewById(R.id.authentication_sign_in_email).isShown());
    }

    @Test
    public void drawerBuyTicketsOpensBuyTicketsWithTheServersStations() throws Exception {
        startServer();
        Fragment buy = shown(select(start(), R.id.nav_buy_tickets), BuyTicketsScreenImpl.class);
        Spinner origin = (Spinner) buy.getView().findViewById(R.id.spinner_origin);
        assertTrue(origin.isShown());
        for (int i = 0; i < 100 && origin.getCount() == 0; i++) {
            awhile();
        }
        assertTrue(origin.getCount() > 0);
    }

    @Test
    public void drawerSchedulesOpensSchedules() {
        Fragment schedules = shown(select(start(), R.id.nav_schedules), SchedulesViewImpl.class);
        assertTrue(schedules.getView().findViewById(R.id.spinner_date).isShown());
    }

    @Test
    public void drawerSettingsOpensSettings() throws Exception {
        MainActivity main = start();
        Fragment settings = shown(select(main, R.id.nav_settings), SettingsScreen.class);
        assertTrue(settings.getView().findViewById(R.id.personalSettingsList).isShown());

        // Taps the settings row whose text is the acknowledgements string, which must bring the
        // libraries fragment to the front with a filled card list.
        tap(find(settings.getView(), main.getString(R.string.settings_ack)));
        RecyclerView libraries = (RecyclerView) shown(main, LibsSupportFragment.class).getView().findViewById(R.id.cardListView);
        waitFor("the libraries", () -> libraries.isShown() && libraries.getAdapter().getItemCount() > 0);
        // A down and an up event together make one Back press. The settings screen must show again
        // after it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shown(main, SettingsScreen.class);
        shown(select(main, R.id.nav_buy_tickets), BuyTicketsScreenImpl.class);
        // After moving on to buy tickets, no libraries list may remain anywhere in the activity.
        assertNull(main.findViewById(R.id.cardListView));
    }

    /**
     * Builds a one-line summary: the adapter's item count, the text of each laid-out tile, then
     * the home views that are shown. For example, 3 items with two laid-out tiles reading A and B
     * while offline gives "3 tiles (A, B), the offline notice".
     */
    private static String describe(Fragment home) {
        View view = home.getView();
        RecyclerView tiles = (RecyclerView) view.findViewById(R.id.homeRecyclerView);
        StringBuilder shown = new StringBuilder(tiles.getAdapter().getItemCount() + " tiles");
        for (int i = 0; i < tiles.getChildCount(); i++) {
            shown.append(i == 0 ? " (" : ", ").append(texts(tiles.getChildAt(i)).trim());
        }
        return shown.append(tiles.getChildCount() > 0 ? ")" : "")
                .append(view.findViewById(R.id.homeOfflineView).isShown() ? ", the offline notice" : "")
                .append(view.findViewById(R.id.homeLoadingView).isShown() ? ", the loading view" : "")
                .append(view.findViewById(R.id.bottomLogo).isShown() ? ", the bottom logo" : "").toString();
    }
}
