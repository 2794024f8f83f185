/*
 * Robolectric tests of the departure board reached from the drawer's departure stack. Each picks a
 * stop into the request form, narrows the board by products or a direction, and searches into a
 * result screen whose rows are read. openBoard() sets up the form and starts the search.
 * waitForResult() polls until another screen is shown whose board text contains a given word.
 * board() gathers that text from the screen's views and from every row the list's adapter builds.
 * findLocation() runs the app's location search directly, outside the screens.
 */
package de.talnolor.ui.stationtable.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import de.talnolor.AppRule;
import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.hci.handler.LocationHandler;
import de.talnolor.net.CancelToken;
import de.talnolor.net.locate.HciFetcher;
import de.talnolor.net.locate.HciHandlerFactory;
import de.talnolor.ui.lookup.LocationSearchScreen;
import de.talnolor.ui.lookup.ScreenContainer;
import de.talnolor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A station's board from the drawer's departure stack, and the station's details. */
@RunWith(RobolectricTestRunner.class)
public class StationTableJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    /** Opens the drawer's departure stack, picks the stop, keeps only the given products and searches. */
    private StationTableRequestScreen openBoard(String stop, int products) throws Exception {
        rule.start();
        rule.openFromDrawer("departure");
        StationTableRequestScreen screen = (StationTableRequestScreen) rule.waitForStack("departure");
        rule.pickInto(screen, R.id.input_station, stop);
        // as the options screen applies a product selection
        StationBoardRequest request = screen.getRequest();
        // The mask is turned into the request's product setting and written back with setRequest,
        // so the form searches with only those products.
        request.setProducts(StringUtil.fromProductMask(products));
        screen.setRequest(request);
        // The search button is looked up in the activity, not in the form's own view.
        rule.app.findViewById(R.id.button_search).performClick();
        return screen;
    }

    private TalnolorFragment waitForResult(final StationTableRequestScreen request, final String text) {
        try {
            waitForText(request, text);
        } catch (AssertionError e) {
            // On timeout the failure names the current screen, the last toast and the board text,
            // and keeps the original error as its cause.
            throw new AssertionError(rule.app.getCurrentScreen() + " " + ShadowToast.getTextOfLatestToast() + ":\n"
                    + board(rule.app.getCurrentScreen().getView()), e);
        }
        return rule.app.getCurrentScreen();
    }

    private void waitForText(final StationTableRequestScreen request, final String text) {
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment current = rule.app.getCurrentScreen();
                // Done when a screen other than the form is shown and its board holds text, so a
                // match inside the form itself does not count.
                return current != request && AppRule.shown(current) && board(current.getView()).contains(text);
            }
        });
    }

    @Test
    public void departuresOfStationWithProductFilterAndLaterTimes() throws Exception {
        // S-Bahn only: the S 1 leaves Central Station, the RE 7 and the Tram M4 are filtered out
        StationTableRequestScreen request = openBoard("Central Station", 4);
        TalnolorFragment result = waitForResult(request, "Harbour");
        final String board = board(result.getView());
        System.out.println("board " + result.getClass().getSimpleName() + ":\n" + board);
        assertTrue(board, board.contains("S1"));
        // The board must hold S1 but none of the rows the mask leaves out.
        assertFalse(board, board.contains("RE") || board.contains("M4") || board.contains("Airport"));

        final View view = result.getView();
        // The headline must be laid out with a size, not just present in the view tree.
        assertTrue("the board's headline has no size in the window", AppRule.hasSize(view.findViewById(R.id.location_head)));
        // only the headline the board fills shows, no empty one with 'Location' / 'Distance'
        assertFalse(board, board.contains("Distance"));
        view.findViewById(R.id.button_later).performClick();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                String later = board(view);
                // Later counts as done when the board still has S1 but its text differs from the
                // first board.
                return later.contains("S1") && !later.equals(board);
            }
        });
        System.out.println("later:\n" + board(view));

        // a departure opens the run of its train
        final ListView list = (ListView) view.findViewById(R.id.list_station);
        // Position of the second departure row after the list's headers. With one header it is 2,
        // which is child 2 when the first visible position is 0.
        final int row = list.getHeaderViewsCount() + 1;
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // Waits until that position is among the children the list has built.
                return list.getChildCount() > row - list.getFirstVisiblePosition();
            }
        });
        AppRule.tap(list.getChildAt(row - list.getFirstVisiblePosition()));
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment current = rule.app.getCurrentScreen();
                // Done when a ScreenContainer is shown whose texts include a later stop of that
                // run.
                return current instanceof ScreenContainer && AppRule.shown(current)
                        && AppRule.texts(current.getView()).contains("Market Square");
            }
        });
        System.out.println("run of the departure:\n" + AppRule.texts(rule.app.getCurrentScreen().getView()));
    }

    /** The board's filter, in its options, offers the products of its rows and keeps the rows of the ticked ones. */
    @Test
    public void boardFilterOffersItsProducts() throws Exception {
        // Several product bits are combined by bitwise or, so the board holds rows of more than
        // one product.
        StationTableRequestScreen request = openBoard("Central Station", 4 | 3 | 64);
        final View board = waitForResult(request, "M4").getView();
        View options = board.findViewById(R.id.opts_overlay);
        tap(options, rule.app.getString(R.string.haf_options));
        String offered = AppRule.texts(options);
        // The filter offers the board's products in that order, and none that the board lacks,
        // such as Ferry.
        assertTrue(offered, offered.contains("Trains\nS-Bahn\nTram\n"));
        assertFalse(offered, offered.contains("Ferry"));

        // ticking S-Bahn and Tram drops the trains' rows; unticking Tram then drops the tram's
        tap(options, "S-Bahn");
        tap(options, "Tram");
        // After S-Bahn and Tram are ticked, M4 rows show and RE rows are gone. Unticking Tram then
        // leaves S1 and drops M4.
        waitForRows(board, "M4", "RE");
        tap(options, "Tram");
        waitForRows(board, "S1", "M4");
    }

    private static void tap(View parent, String text) {
        ArrayList<View> found = new ArrayList<>();
        parent.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches. An empty match list throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    private void waitForRows(final View view, final String shown, final String gone) {
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                String rows = board(view);
                return rows.contains(shown) && !rows.contains(gone);
            }
        });
    }

    /** A direction picked in the board's options (toolbar Options, Back applies them) keeps the trips that go on to it. */
    @Test
    public void optionsDirectionKeepsTripsToIt() {
        rule.start();
        rule.openFromDrawer("departure");
        final StationTableRequestScreen form = (StationTableRequestScreen) rule.waitForStack("departure");
        rule.pickInto(form, R.id.input_station, "Central Station");
        ArrayList<View> action = new ArrayList<>();
        // The toolbar's options action is found by its content description, not by its text.
        rule.app.getWindow().getDecorView().findViewsWithText(action, rule.app.getString(R.string.haf_options), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        AppRule.tap(action.get(0));
        View options = rule.waitForScreen(StationTableOptionsScreen.class).getView();
        // the means of transport are a button, with no product boxes bound to nothing
        assertTrue(AppRule.texts(options), AppRule.texts(options).contains(rule.app.getString(R.string.haf_options_products))
                && options.findViewById(R.id.view_product_selection) == null);
        AppRule.tap(options.findViewById(R.id.input_direction));
        rule.pickLocation(rule.waitForScreen(LocationSearchScreen.class), "University");
        options = rule.waitForScreen(StationTableOptionsScreen.class).getView();
        // A picked direction shows its delete button with a size.
        assertTrue(AppRule.hasSize(options.findViewById(R.id.button_direction_delete)));
        // Back applies the options and returns to the same form instance, which then names the
        // direction.
        rule.app.onBackPressed();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return rule.app.getCurrentScreen() == form && AppRule.shown(form);
            }
        });
        assertTrue(AppRule.texts(form.getView()), AppRule.texts(form.getView()).contains("Direction University"));

        // the S 1 and the Tram M4 towards University, not the trips towards Old Town, Harbour or the Airport
        AppRule.tap(rule.app.findViewById(R.id.button_search));
        String board = board(waitForResult(form, "M4").getView());
        assertTrue(board, board.contains("S1"));
        assertFalse(board, board.contains("Old Town") || board.contains("Harbour") || board.contains("Airport"));
    }

    /** The nearby stations button takes the device's position as the board's stop. */
    @Test
    public void nearbyStationsButton() {
        rule.start();
        AppRule.placeDeviceAtCentralStation();
        rule.openFromDrawer("departure");
        final StationTableRequestScreen screen = (StationTableRequestScreen) rule.waitForStack("departure");
        screen.getView().findViewById(R.id.button_nearby_locations).performClick();
        // Done when the nearby lookup has set a station on the request, and only then is the
        // search started.
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return screen.getRequest().getStation() != null;
            }
        });
        rule.app.findViewById(R.id.button_search).performClick();
        waitForResult(screen, "S1");
    }

    @Test
    public void boardWithNoDeparturesSaysSo() throws Exception {
        // no ferry calls at Central Station
        StationTableRequestScreen request = openBoard("Central Station", 16);
        final String none = rule.app.getString(R.string.haf_no_departures);
        // Waits for either the no-departures text or any toast. The text is still required
        // afterwards, so a toast alone ends the wait but fails the check.
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment current = rule.app.getCurrentScreen();
                return board(current.getView()).contains(none) || ShadowToast.getLatestToast() != null;
            }
        });
        assertTrue(board(rule.app.getCurrentScreen().getView()).contains(none));
        System.out.println("empty board: " + ShadowToast.getTextOfLatestToast() + "\n"
                + AppRule.texts(rule.app.getCurrentScreen().getView()));
    }

    /** The texts of the board's rows as its list's adapter makes them, after the texts of the screen. */
    static String board(View view) {
        StringBuilder out = new StringBuilder(AppRule.texts(view));
        // A null view yields no list, so the texts then come from AppRule.texts alone.
        ListView list = view == null ? null : (ListView) view.findViewById(R.id.list_station);
        if (list != null && list.getAdapter() != null) {
            // Each row is built by the adapter with no view to reuse, so rows off the screen are
            // included too. Each row ends with a -- line.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.append(AppRule.texts(list.getAdapter().getView(i, null, list))).append("--\n");
            }
        }
        return out.toString();
    }

    /** The first match of a name, as the app's location search finds it. */
    public static Location2 findLocation(AppRule rule, String name) throws Exception {
        // The name becomes a journey request's origin, from which the handler builds the location
        // request. HciFetcher fetches it with a new cancel token, and the handler's parser turns
        // the response into locations.
        JourneyRequest request = new JourneyRequest();
        request.setOrigin(new Location2(name));
        LocationHandler handler = HciHandlerFactory.createLocationHandler(rule.app);
        List<Location2> locations = handler.getParser().parseLocations(new HciFetcher(rule.app).fetch(
                new CancelToken(rule.app), handler.createLocationRequest(request, false), null), false);
        // An empty result fails with the name in the message; otherwise the first location is
        // returned.
        assertFalse("no match for " + name, locations.isEmpty());
        return locations.get(0);
    }
}
