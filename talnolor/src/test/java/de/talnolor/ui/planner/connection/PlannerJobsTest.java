/*
 * Robolectric tests that drive the connection planner form through AppRule the way a user would:
 * stop search, date choice, searching, paging results, deep links, options and the stop picker for
 * other apps. The helpers at the end chain together. plan() fills start and target with pick(),
 * which opens the stop search, types the query and taps the row that find() locates. plan() then
 * sets time and departure mode and calls search(), which waits until the results are shown and
 * done loading. Waits poll a Check through rule.waitFor, and DetailsJobsTest reuses
 * startPlanner(), plan() and openDetails().
 */
package de.talnolor.ui.planner.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.AppRule;
import de.talnolor.ShadowMainThreadFilter;
import de.talnolor.android.StationFinder;
import de.talnolor.android.LocationSearchAdapter;
import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.navigation.NavigationHolder;
import de.talnolor.navigation.SimpleNavigationManager;
import de.talnolor.navigation.api.NavigationEvent;
import de.talnolor.navigation.api.NavigationManager;
import de.talnolor.navigation.map.NavigationMapScreen;
import de.talnolor.ui.lookup.LocationSearchScreen;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.TalnolorTextFormatter;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

/** Stop search, trip planning, results and details from the planner form. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainThreadFilter.class)
public class PlannerJobsTest {

    /** Wednesday 10 March 2027, 09:00. */
    static final DateTime MORNING = new DateTime((int) LocalDate.of(2027, 3, 10).toEpochDay(), 900);

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void searchStopByNameAndPickIt() {
        ConnectionRequestScreen planner = startPlanner();
        pick(planner, R.id.input_start, "Central", "Central Station");
        // The query "Central" and the row name "Central Station" differ, since pick() matches the
        // row by name containment.
        assertEquals("Central Station", planner.getConnection().getStart().getName());
        assertTrue(AppRule.texts(planner.getView()).contains("Central Station"));
    }

    /** The stop search's field is above its results; its clear button shows while there is text and empties it. */
    @Test
    public void stopSearchFieldAboveResultsAndClear() {
        final LocationSearchScreen search = openSearch(startPlanner(), R.id.input_start);
        final EditText edit = (EditText) search.getView().findViewById(R.id.input_location_name);
        View clear = search.getView().findViewById(R.id.button_location_clear);
        // While the field is empty, neither the clear nor the voice button is shown.
        assertFalse(clear.isShown() || search.getView().findViewById(R.id.button_location_voice).isShown());
        type(search, "Harb");
        final ListView list = (ListView) search.getView().findViewById(R.id.list_location_results);
        // Waits until result rows are built and one of them names the stop.
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return list.getChildCount() > 0 && AppRule.texts(list).contains("Harbour");
            }
        });
        // Window coordinates of the field and of the first result row. The field's bottom, its top
        // y plus its height, must not pass the row's top: a field at y 100 with height 48 needs
        // the row at y 148 or more.
        int[] field = new int[2];
        int[] rows = new int[2];
        edit.getLocationInWindow(field);
        list.getChildAt(0).getLocationInWindow(rows);
        assertTrue(field[1] + edit.getHeight() <= rows[1]);
        AppRule.tap(clear);
        // Clearing both empties the text and hides the clear button again.
        assertEquals("", edit.getText().toString());
        assertFalse(clear.isShown());
    }

    /** The date button names today while the time is "now"; the day picked in its dialog is named and searched. */
    @Test
    public void dateButtonNamesTheDaySearched() {
        ConnectionRequestScreen planner = startPlanner();
        TextView date = (TextView) planner.getView().findViewById(R.id.button_date);
        // hasSize checks that the button is laid out. Its text holds the today string while no day
        // has been picked.
        assertTrue(date.getText().toString(), AppRule.hasSize(date) && date.getText().toString().contains(rule.app.getString(R.string.haf_date_today)));
        AppRule.tap(date);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar picked = Calendar.getInstance();
        // The picked day is two days after the device's current date.
        picked.add(Calendar.DAY_OF_MONTH, 2);
        AppRule.tapDay(AppRule.find(dialog.getWindow().getDecorView(), DatePicker.class), picked);
        AppRule.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        DateTime day = new DateTime(picked.getTimeInMillis());
        // The button then shows the picked day in the app's date format.
        assertEquals(TalnolorTextFormatter.formatDate(rule.app, day), date.getText().toString());
        pick(planner, R.id.input_start, "Harbour", "Harbour");
        pick(planner, R.id.input_target, "Airport", "Airport");
        // the day's first trip at or after the time now; late in the evening that is the next morning's
        int first = search(planner).connectionList.getConnection(0).getDate().getDate();
        // Only day numbers are compared: the first result's day must be the picked day or the one
        // after it.
        assertTrue(first + " for " + day.getDate(), first == day.getDate() || first == day.getDate() + 1);
    }

    @Test
    public void searchWithNoMatchOffersNoStop() {
        ConnectionRequestScreen planner = startPlanner();
        final LocationSearchScreen search = openSearch(planner, R.id.input_start);
        type(search, "Xylophone");
        // the search ends in the list's single message row, with no stop to pick
        final ListView list = (ListView) search.getView().findViewById(R.id.list_location_results);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // Done when the adapter holds a single row whose view is tagged errorview, the
                // message row.
                return list.getAdapter().getCount() == 1
                        && "errorview".equals(list.getAdapter().getView(0, null, list).getTag());
            }
        });
        // The wrapped adapter has no location at that row, so there is nothing to pick.
        assertNull(adapter(search).getLocation(0));
    }

    @Test
    public void planTripAndReadResultsLater() {
        ConnectionRequestScreen planner = startPlanner();
        final ConnectionOverviewScreen overview = plan(planner, "Harbour", "Airport", MORNING);
        assertEquals("Harbour", overview.connectionList.getOptions().getStart().getName());
        // With MORNING the first result changes once, and its row is built with a size.
        assertEquals(1, overview.connectionList.getConnection(0).getChangeCount());
        assertTrue(AppRule.hasSize(row(rule, overview.connectionListView, 0)));
        final int count = overview.connectionList.size();
        // Later counts as done when the last result departs after the old last one, or when the
        // list has grown beyond its old size, count.
        tapAndWait(R.id.button_later, new AppRule.Check() {
            @Override
            public boolean done() {
                return overview.connectionList != null && departure(overview, overview.connectionList.size() - 1)
                        > departure(overview, count - 1) || overview.connectionList.size() > count;
            }
        });
        // Earlier counts as done when the first result departs before the first one seen after
        // Later.
        final int first = departure(overview, 0);
        tapAndWait(R.id.button_earlier, new AppRule.Check() {
            @Override
            public boolean done() {
                return overview.connectionList != null && overview.connectionList.size() > 0 && departure(overview, 0) < first;
            }
        });
        // the timetable's first and last trip of the day
        tapAndSee(overview, R.id.button_first, "00:30 - 01:11");
        // The last trip is matched by its departure and the separator only.
        tapAndSee(overview, R.id.button_last, "23:50 - ");
        // Now searches again from the time now, not the morning first asked for
        final int today = new DateTime(System.currentTimeMillis()).getDate();
        tapAndWait(R.id.button_now, new AppRule.Check() {
            @Override
            public boolean done() {
                // The first result may fall on today or on any day up to one day after it.
                return overview.connectionList != null && overview.connectionList.size() > 0
                        && overview.connectionList.getConnection(0).getDate().getDate() - today <= 1;
            }
        });
    }

    @Test
    public void tripWithNoConnection() {
        ConnectionRequestScreen planner = startPlanner();
        // the timetable ends with 2027
        final ConnectionOverviewScreen overview = plan(planner, "Harbour", "Airport",
                new DateTime((int) LocalDate.of(2029, 3, 10).toEpochDay(), 900));
        // A day the timetable does not cover gives an empty list. The texts are printed for
        // inspection.
        assertEquals(0, overview.connectionList.size());
        System.out.println("no connection: " + AppRule.texts(overview.getView()));
    }

    @Test
    public void connectionFromConrecLink() throws Exception {
        ConnectionRequestScreen planner = startPlanner();
        ConnectionOverviewScreen overview = plan(planner, "Harbour", "Airport", MORNING);
        // The first result's reconstruction context identifies the trip inside the link.
        String ctx = overview.connectionList.getConnection(0).getReconstructionContext();
        assertNotNull(ctx);
        // The context is URL-encoded into the query of a conrec link and handed to the running
        // activity as a new intent through the controller.
        rule.controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("dbnavigator://conrec?" + URLEncoder.encode(ctx, "UTF-8"))));
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // Done when the app has switched to the livesearch stack and shows an overview
                // with at least one result.
                TalnolorFragment screen = rule.app.getCurrentScreen();
                return "livesearch".equals(rule.app.getCurrentStackTag()) && screen instanceof ConnectionOverviewScreen
                        && AppRule.shown(screen) && ((ConnectionOverviewScreen) screen).connectionList != null
                        && ((ConnectionOverviewScreen) screen).connectionList.size() > 0;
            }
        });
        ConnectionOverviewScreen linked = (ConnectionOverviewScreen) rule.app.getCurrentScreen();
        // The linked trip departs from the same stop as the planned one.
        assertEquals("Harbour", linked.connectionList.getConnection(0).getDepartureStop().getLocation().getName());
    }

    /** Back from the results goes to the form; the arrival choice finds connections arriving by the time. */
    @Test
    public void backFromResultsAndArriveBy() {
        ConnectionRequestScreen planner = startPlanner();
        plan(planner, "Harbour", "Airport", MORNING);
        // Back is sent as a key down and a key up, and the main looper then runs the resulting
        // screen change.
        rule.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        rule.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        // This is an identity check: the very same form instance is shown again.
        assertTrue(rule.app.getCurrentScreen() == planner);

        // Arrival mode turns the time into a deadline, and the search reuses the form's stops and
        // MORNING.
        planner.getView().findViewById(R.id.button_arrival).performClick();
        ConnectionOverviewScreen overview = search(planner);
        assertTrue(overview.connectionList.size() > 0);
        for (int i = 0; i < overview.connectionList.size(); i++) {
            // Each arrival time is compared with the 900 that MORNING was built with.
            assertTrue(overview.connectionList.getConnection(i).getArrivalStop().getArrivalTime() <= 900);
        }
    }

    /** The options screen sets a via and a boolean option, and the search goes by the via. */
    @Test
    public void optionsSetViaAndCheckBox() {
        final ConnectionRequestScreen planner = startPlanner();
        pick(planner, R.id.input_start, "Harbour", "Harbour");
        pick(planner, R.id.input_target, "Airport", "Airport");
        // The time is set on the screen before the options open, so the later search uses MORNING.
        planner.setTime(MORNING);
        RoboMenu menu = new RoboMenu(rule.app);
        rule.app.onPrepareOptionsMenu(menu);
        // The options entry is found by its title in a RoboMenu and selected through the activity.
        for (int i = 0; i < menu.size(); i++) {
            if (rule.app.getString(R.string.haf_options).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                rule.app.onOptionsItemSelected(menu.getItem(i));
            }
        }
        final ConnectionOptionsScreen options = rule.waitForScreen(ConnectionOptionsScreen.class);
        // The via section lists Via 1, a placeholder and Via 2, in that order.
        assertTrue(AppRule.texts(options.getView()).contains("Via 1\n[Via]\nVia 2\n"));
        options.getView().findViewById(R.id.check_bike_carriage).performClick();
        View via = options.getView().findViewById(R.id.input_via);
        AppRule.scrollTo(via);
        AppRule.tap(via);
        rule.pickLocation(rule.waitForScreen(LocationSearchScreen.class), "Market Square");
        rule.waitForScreen(ConnectionOptionsScreen.class);
        assertTrue(AppRule.texts(options.getView()).contains("Market Square"));
        // Back leaves the options and returns to the form, which then holds the bike flag and the
        // first via.
        rule.app.onBackPressed();
        rule.waitForScreen(ConnectionRequestScreen.class);
        assertTrue(planner.getConnection().isBike());
        assertEquals("Market Square", planner.getConnection().getViaLocation(0).getName());

        ConnectionOverviewScreen overview = search(planner);
        // Going through the via, the first result changes twice, against once without it in
        // planTripAndReadResultsLater.
        assertEquals(2, overview.connectionList.getConnection(0).getChangeCount());
    }

    /** Another app asks for a stop (ACTION_GET_STOP) and gets the picked stop with its id. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void stationFinderReturnsStopWithId() {
        // Replaces the rule's controller and activity with a StationFinder started for the
        // get-stop action, so the rule's helpers act on that activity.
        rule.controller = (ActivityController) Robolectric.buildActivity(StationFinder.class,
                new Intent("de.talnolor.android.ACTION_GET_STOP")).setup();
        rule.app = rule.controller.get();
        rule.pickLocation(rule.waitForScreen(LocationSearchScreen.class), "Harbour");
        // The picked stop comes back to the caller in the activity's result intent, as name and id
        // extras.
        Intent result = Shadows.shadowOf(rule.app).getResultIntent();
        assertEquals("Harbour", result.getStringExtra("station.name"));
        assertEquals("1000005", result.getStringExtra("station.id"));
    }

    /** Taps the row of the given connection in the results. */
    ConnectionDetailsPage openDetails(ConnectionOverviewScreen overview, int index) {
        // The row is looked up among the built ConnectionView children, scrolled to and tapped,
        // and the details page is awaited as the current screen.
        View row = row(rule, overview.connectionListView, index);
        AppRule.scrollTo(row);
        AppRule.tap(row);
        return rule.waitForScreen(ConnectionDetailsPage.class);
    }

    // --- helpers


    ConnectionRequestScreen startPlanner() {
        // rule.start() launches the app, and its current screen is taken to be the planner form.
        return (ConnectionRequestScreen) rule.start().getCurrentScreen();
    }

    /** Fills start, target and time through the form, searches and waits for the results. */
    ConnectionOverviewScreen plan(ConnectionRequestScreen planner, String from, String to, DateTime time) {
        pick(planner, R.id.input_start, from, from);
        pick(planner, R.id.input_target, to, to);
        // Time and departure mode are set on the screen directly, not through its dialogs.
        planner.setTime(time);
        planner.setDepartureMode(true);
        return search(planner);
    }

    /** Taps the form's search button and waits for the results. */
    ConnectionOverviewScreen search(ConnectionRequestScreen planner) {
        planner.getView().findViewById(R.id.button_search).performClick();
        // Done only when the overview is shown, its list exists and the list has stopped loading,
        // so callers read finished results.
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment screen = rule.app.getCurrentScreen();
                return screen instanceof ConnectionOverviewScreen && AppRule.shown(screen)
                        && (((ConnectionOverviewScreen) screen).connectionList != null
                        && !((ConnectionOverviewScreen) screen).connectionList.isLoading());
            }
        });
        return (ConnectionOverviewScreen) rule.app.getCurrentScreen();
    }

    /** Touches the results' button at its place and waits for a result row with the given times. */
    void tapAndSee(final ConnectionOverviewScreen overview, int button, final String times) {
        tapAndWait(button, new AppRule.Check() {
            @Override
            public boolean done() {
                return AppRule.texts(overview.connectionListView).contains(times);
            }
        });
    }

    /** Touches the results' button and waits for the check. */
    void tapAndWait(int button, AppRule.Check check) {
        // The button is looked up in the activity's content frame, not in the overview's view.
        View view = rule.contentFrame().findViewById(button);
        AppRule.scrollTo(view);
        AppRule.tap(view);
        rule.waitFor(check);
    }

    /** The row view of the given connection, once the list has built it. */
    public static View row(AppRule rule, final CustomListView list, final int index) {
        // A one-element array lets the anonymous Check hand the found view back.
        final View[] row = new View[1];
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // Only ConnectionView children are counted. With children header, row, row and
                // index 1, n matches at child 2, which is taken.
                for (int i = 0, n = 0; i < list.getChildCount(); i++) {
                    if (list.getChildAt(i) instanceof ConnectionView && n++ == index) {
                        row[0] = list.getChildAt(i);
                    }
                }
                // The wait repeats until the list has built that row.
                return row[0] != null;
            }
        });
        return row[0];
    }

    static int departure(ConnectionOverviewScreen overview, int i) {
        // Puts the day number in the high part and the departure time in the low part of one int,
        // which the Later and Earlier checks compare.
        return overview.connectionList.getConnection(i).getDate().getDate() * 1000000
                + overview.connectionList.getConnection(i).getDepartureStop().getDepartureTime();
    }

    /** Taps the planner field, types the query and taps the row with the given stop name. */
    void pick(final ConnectionRequestScreen planner, int field, String query, final String name) {
        final LocationSearchScreen search = openSearch(planner, field);
        type(search, query);
        // Waits for a row whose stop name contains name. The query typed may be shorter than the
        // name.
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return find(search, name) >= 0;
            }
        });
        ListView list = (ListView) search.getView().findViewById(R.id.list_location_results);
        int position = find(search, name);
        // The found position is passed as both position and id to the item click, as a tap on that
        // row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Picking ends back on the same form instance, and waiting for it keeps the next pick from
        // starting on the search screen.
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return rule.app.getCurrentScreen() == planner && AppRule.shown(planner);
            }
        });
    }

    LocationSearchScreen openSearch(ConnectionRequestScreen planner, int field) {
        // Tapping a stop field opens the location search as a new screen, which is awaited until
        // shown.
        planner.getView().findViewById(field).performClick();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment screen = rule.app.getCurrentScreen();
                return screen instanceof LocationSearchScreen && AppRule.shown(screen);
            }
        });
        return (LocationSearchScreen) rule.app.getCurrentScreen();
    }

    void type(LocationSearchScreen search, String text) {
        View edit = search.getView().findViewById(R.id.input_location_name);
        // When the screen has no field of its own, the field is taken from the action bar's custom
        // view.
        if (edit == null && rule.app.getSupportActionBar() != null && rule.app.getSupportActionBar().getCustomView() != null) {
            edit = rule.app.getSupportActionBar().getCustomView().findViewById(R.id.input_location_name);
        }
        assertNotNull(edit);
        ((EditText) edit).setText(text);
    }

    static LocationSearchAdapter adapter(LocationSearchScreen search) {
        ListAdapter adapter = ((ListView) search.getView().findViewById(R.id.list_location_results)).getAdapter();
        // A list with header or footer views wraps its adapter in a HeaderViewListAdapter, and the
        // LocationSearchAdapter inside is returned.
        return (LocationSearchAdapter) (adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    static int find(LocationSearchScreen search, String name) {
        LocationSearchAdapter adapter = adapter(search);
        // Returns the first position whose location name contains name, or -1 if there is none.
        // Rows with no location or no name, such as a message row, are skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            Location2 location = adapter.getLocation(i);
            if (location != null && location.getName() != null && location.getName().contains(name)) {
                return i;
            }
        }
        return -1;
    }
}
