/*
 * Robolectric tests that start the app, optionally beside a local feed server, and check that the
 * GTFS feed reaches UpxDb, that a failed download leaves an empty timetable, and that the
 * schedules screen, route map and trip planner behave. Each test starts the app, opens a drawer
 * item with select, gets the shown fragment with shown, and then hands conditions to waitFor,
 * because loading and rendering happen asynchronously. The private helpers find spinner positions
 * and map markers by stop identifier, render one RecyclerView row, and get the GoogleMap through
 * its async callback.
 */
package co.tallato.upexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import co.tallato.WebViewFragment;
import co.tallato.gtfs.DataObjects.Schedule;
import co.tallato.gtfs.Stop;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.upexpress.MVP.View.route_map_updated.RouteMapViewImpl;
import co.tallato.upexpress.MVP.View.schedules_updated.SchedulesViewImpl;

/**
 * The timetable jobs: the GTFS feed fetched at start, schedules, the route map and the trip
 * planner, each reached from the running app.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableJobsTest extends JobsTestBase {

    @Test
    public void startLoadsTheFeedIntoTheTimetable() throws Exception {
        startServer();
        start();
        // A second UpxDb on the application context reads the same database the app fills, so the
        // test sees what the download wrote.
        final UpxDb db = new UpxDb(RuntimeEnvironment.getApplication());
        waitFor("the feed's stops", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return db.getStops().size() == 4;
            }
        });
        // The synchronous query runs for today; the count of 96 follows from 05:30 (330 min) to
        // 29:15 (1755 min), which is 1425 / 15 = 95 intervals plus the first trip.
        ArrayList<Schedule> schedules = new DbQueryHandler(RuntimeEnvironment.getApplication())
                .getScheduleBetweenStopsWithTimeSync("UN", "PA", Calendar.getInstance().getTime());
        // 05:30 to 05:15 the next morning (29:15) every 15 minutes, 25 minutes from Union to Pearson.
        assertEquals(96, schedules.size());
        // 05:30 plus the 25-minute ride gives the 05:55 arrival.
        assertEquals("05:30:00", schedules.get(0).getTripDepartureTime());
        assertEquals("05:55:00", schedules.get(0).getTripArrivalTime());
    }

    @Test
    public void failedDownloadLeavesAnEmptyTimetableAndTheAppRuns() throws Exception {
        // Binding the failing server before start means the app's first download gets a 503
        // instead of the feed.
        HttpServer failing = bindFailingServer();
        try {
            MainActivity main = start();
            // A fixed pause gives the failed download time to finish, since there is no positive
            // condition to wait for.
            Thread.sleep(1000);
            assertTrue(new UpxDb(RuntimeEnvironment.getApplication()).getStops().isEmpty());
            SchedulesViewImpl schedules = shown(select(main, R.id.nav_schedules), SchedulesViewImpl.class);
            // Ten rounds of awhile let the schedules screen finish any loading it does, so an
            // empty origin spinner is its settled state and not a race.
            for (int i = 0; i < 10; i++) {
                awhile();
            }
            assertEquals(0, ((Spinner) schedules.getView().findViewById(R.id.spinner_origin)).getCount());
        } finally {
            // Stopping in finally releases the port even when an assertion fails, so later tests
            // can bind it.
            failing.stop(0);
        }
    }

    @Test
    public void schedulesShowTheDeparturesBetweenTwoStopsOnADate() throws Exception {
        startServer();
        MainActivity main = start();
        // The schedules screen is opened only after the feed is stored, so its spinners fill from
        // a complete database.
        waitForFeed();
        final SchedulesViewImpl schedules = shown(select(main, R.id.nav_schedules), SchedulesViewImpl.class);
        final View view = schedules.getView();
        final Spinner origin = (Spinner) view.findViewById(R.id.spinner_origin);
        waitFor("the stops", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return origin.getCount() == 4;
            }
        });
        // The buy button stays hidden until a trip with departures is listed.
        assertFalse(view.findViewById(R.id.btn_buy_tickets).isShown());
        origin.setSelection(position(origin, "UN"));
        awhile();
        Spinner destination = (Spinner) view.findViewById(R.id.spinner_destination);
        // Choosing Union leaves the other three of the four stops as destinations.
        assertEquals(3, destination.getCount());
        destination.setSelection(position(destination, "PA"));
        final RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The adapter check guards against the list not yet having one, and 96 matches the count
        // traced in the first test.
        waitFor("the departures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 96;
            }
        });
        assertTrue(view.findViewById(R.id.btn_buy_tickets).isShown());
        // The row shows the 05:30 and 05:55 GTFS times in 12-hour form.
        assertEquals("[5:30 AM, 5:55 AM]", row(list, 0));

        // The swap button turns the trip round: Pearson to Union.
        list.setAdapter(null);
        // Clearing the adapter just before the click matters: the old adapter also holds 96 rows,
        // so without it the wait would pass at once on stale data.
        view.findViewById(R.id.iv_swap).performClick();
        waitFor("the departures the other way", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 96;
            }
        });
        // After the swap the spinners themselves are reversed, not just the list.
        assertEquals("PA", ((Stop) origin.getSelectedItem()).getIdentifier());
        assertEquals("UN", ((Stop) destination.getSelectedItem()).getIdentifier());
        assertEquals("[5:30 AM, 5:55 AM]", row(list, 0));

        // Another date from the date picker.
        view.findViewById(R.id.spinner_date).performClick();
        // Running the main looper commits the date picker fragment so it can be found by its tag.
        ShadowLooper.idleMainLooper();
        SchedulesViewImpl.DatePickerFragment picker = (SchedulesViewImpl.DatePickerFragment)
                schedules.getFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        dialog.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // As with the swap, the old 96-row adapter is cleared so the wait only passes once the new
        // date's departures are bound.
        list.setAdapter(null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the next day's departures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 96;
            }
        });
        // The date field shows the chosen day in the "EEE, MMM dd, yyyy" pattern of the default
        // locale.
        assertEquals(new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.getDefault()).format(tomorrow.getTime()),
                ((TextView) view.findViewById(R.id.spinner_date)).getText().toString());

        // Buying tickets for the trip.
        view.findViewById(R.id.btn_buy_tickets).performClick();
        // The buy button opens the ticket screen in the same activity.
        shown(main, BuyTicketsScreenImpl.class);
    }

    @Test
    public void routeMapShowsTheLineAndAMarkerOpensTheStationPage() throws Exception {
        startServer();
        MainActivity main = start();
        final View view = openRouteMap(main);
        final GoogleMap map = mapOf((MapView) view.findViewById(R.id.mv_route_map));
        // With no stop selected, neither the info bar nor the buy button is visible.
        assertFalse(view.findViewById(R.id.ll_info_bar).isShown());
        assertFalse(view.findViewById(R.id.btn_buy_tickets).isShown());
        // The line runs from Union through Bloor and Weston to Pearson.
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertTrue(near(position(map, "UN"), line.get(0)));
        assertTrue(near(position(map, "PA"), line.get(line.size() - 1)));
        assertTrue(near(position(map, "BL"), line.get(1)) && near(position(map, "WE"), line.get(2)));

        Marker bloor = marker(map, "BL");
        assertEquals(main.getString(R.string.bloor), bloor.getTitle());
        // Clicking the marker has the same effect as choosing Bloor as origin: its info bar
        // appears with the title and a next departure.
        map.clickMarker(bloor);
        waitForStation(view, main.getString(R.string.bloor));
        assertTrue(((TextView) view.findViewById(R.id.tv_next_departure_time)).getText().length() > 0);
        assertTrue(bloor.isInfoWindowShown());

        // The origin's info icon opens Bloor's page in a WebViewFragment.
        view.findViewById(R.id.iv_origin_info).performClick();
        WebViewFragment page = shown(main, WebViewFragment.class);
        assertEquals(main.getString(R.string.bloor_more_info_icon_url), loadedUrl(page));
    }

    @Test
    public void routeMapShowsATripBetweenTwoStops() throws Exception {
        startServer();
        final MainActivity main = start();
        final View view = openRouteMap(main);
        final GoogleMap map = mapOf((MapView) view.findViewById(R.id.mv_route_map));
        final Spinner origin = (Spinner) view.findViewById(R.id.spinner_origin);
        final Spinner destination = (Spinner) view.findViewById(R.id.spinner_destination);
        origin.setSelection(position(origin, "BL"));
        waitForStation(view, main.getString(R.string.bloor));

        // The trip's stops, line, next departure and length.
        destination.setSelection(position(destination, "UN"));
        // A trip shows only two markers, its origin and destination, and the next arrival reads
        // "8" plus the localized minute unit.
        waitFor("the trip's info bar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getMarkers().size() == 2 && view.findViewById(R.id.btn_buy_tickets).isShown()
                        && ((TextView) view.findViewById(R.id.tv_next_arrival_time)).getText().toString().equals("8 " + main.getString(R.string.min));
            }
        });
        // The trip keeps a single polyline on the map.
        assertEquals(1, map.getPolylines().size());

        // The swap button turns the trip round.
        view.findViewById(R.id.iv_swap).performClick();
        waitFor("the trip the other way", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "UN".equals(((Stop) origin.getSelectedItem()).getIdentifier())
                        && "BL".equals(((Stop) destination.getSelectedItem()).getIdentifier())
                        && view.findViewById(R.id.btn_buy_tickets).isShown();
            }
        });

        // Back to the origin alone.
        destination.setSelection(destination.getCount());
        // Clearing the destination brings back Union as the lone origin, with all four stop
        // markers.
        waitForStation(view, main.getString(R.string.union));
        assertEquals(4, map.getMarkers().size());
    }

    @Test
    public void tripPlannerOpensItsPage() {
        // No server is started, since the trip planner only loads its page URL.
        MainActivity main = select(start(), R.id.nav_trip_planner);
        WebViewFragment page = shown(main, WebViewFragment.class);
        assertEquals(main.getString(R.string.trip_planner_url), loadedUrl(page));
        assertEquals(main.getString(R.string.trip_planner), main.getSupportActionBar().getTitle());
        // A non-empty back stack means the page was pushed and Back returns from it.
        assertFalse(main.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    /**
     * Stored shapes are taken as the sign that the feed has been loaded.
     */
    private static void waitForFeed() throws Exception {
        final UpxDb db = new UpxDb(RuntimeEnvironment.getApplication());
        waitFor("the feed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !db.getShapes().isEmpty();
            }
        });
    }

    /**
     * The departure and arrival times the list shows in the row.
     */
    @SuppressWarnings("unchecked")
    private static String row(RecyclerView list, int position) {
        // Building and binding a fresh holder reads the text for any position, whether or not the
        // list has laid out that row; the raw adapter type is why the unchecked warning is
        // suppressed.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return "[" + ((TextView) holder.itemView.findViewById(R.id.departure_time)).getText() + ", "
                + ((TextView) holder.itemView.findViewById(R.id.arrival_time)).getText() + "]";
    }

    /**
     * Spinner items are Stop objects, so the position is found by a linear scan of identifiers.
     */
    private static int position(Spinner spinner, String stopId) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (stopId.equals(((Stop) spinner.getItemAtPosition(i)).getIdentifier())) {
                return i;
            }
        }
        // An unknown stop fails the test with its identifier instead of returning an invalid
        // position.
        throw new AssertionError("no stop " + stopId);
    }

    /**
     * Opens the route map from the drawer once the feed is in, and waits for its stops and line.
     */
    private static View openRouteMap(MainActivity main) throws Exception {
        waitForFeed();
        final View view = shown(select(main, R.id.nav_maps), RouteMapViewImpl.class).getView();
        // The wait for four markers and one polyline ensures every test using this view starts
        // from the full line.
        final GoogleMap map = mapOf((MapView) view.findViewById(R.id.mv_route_map));
        waitFor("the markers and the line", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getMarkers().size() == 4 && map.getPolylines().size() == 1;
            }
        });
        return view;
    }

    /**
     * The station counts as shown only when the info icon is visible and the origin title matches,
     * so a stale title from an earlier station does not pass.
     */
    private static void waitForStation(final View routeMap, final String title) throws Exception {
        waitFor("the info bar of " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return routeMap.findViewById(R.id.iv_origin_info).isShown()
                        && title.equals(((TextView) routeMap.findViewById(R.id.tv_origin_title)).getText().toString());
            }
        });
    }

    /**
     * Markers carry their stop identifier as the tag, which is what makes this lookup possible.
     */
    private static Marker marker(GoogleMap map, String stopId) {
        for (Marker marker : map.getMarkers()) {
            if (stopId.equals(marker.getTag())) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + stopId);
    }

    /**
     * Positions match when both latitude and longitude differ by less than 1e-4 degrees, absorbing
     * small differences between shape points and stop coordinates.
     */
    private static boolean near(LatLng a, LatLng b) {
        return Math.abs(a.latitude - b.latitude) < 1e-4 && Math.abs(a.longitude - b.longitude) < 1e-4;
    }

    private static LatLng position(GoogleMap map, String stopId) {
        return marker(map, stopId).getPosition();
    }

    private static GoogleMap mapOf(MapView mapView) throws Exception {
        // The list lets the anonymous callback hand the map out, since a local variable cannot be
        // assigned from inside it.
        final List<GoogleMap> maps = new ArrayList<>();
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                maps.add(googleMap);
            }
        });
        waitFor("the map", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !maps.isEmpty();
            }
        });
        // Only the first delivered map is used.
        return maps.get(0);
    }

    /**
     * A feed server that answers every request with an error, on the port of the app's URLs.
     */
    private static HttpServer bindFailingServer() throws Exception {
        // Binding is retried because the port may still be held, for example by a server from an
        // earlier test; after more than 3000 retries of 100 ms each, about five minutes, the
        // BindException is rethrown.
        for (int i = 0; ; i++) {
            try {
                // The server listens on the loopback address only, on the fixed port 8089.
                HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
                failing.createContext("/", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange exchange) {
                        try {
                            // A length of -1 sends the 503 status with no response body.
                            exchange.sendResponseHeaders(503, -1);
                        } catch (java.io.IOException ignored) {
                        }
                        exchange.close();
                    }
                });
                failing.start();
                return failing;
            } catch (java.net.BindException e) {
                if (i > 3000) {
                    throw e;
                }
                // Each failed bind waits 100 ms before the next try.
                Thread.sleep(100);
            }
        }
    }
}
