/*
 * Exercises the app's HCI request path end to end against a local journey planner server that is
 * started once for the whole class. Each test builds a request with the app's builders or
 * handlers, sends it through HciFetcher or RequestExecutor with a fresh CancelToken, and reads the
 * HCIResult with the matching parser or result wrapper. findLocation feeds every other test: the
 * station board, trip search, journey details and error case first resolve their stops by name.
 * Journey details chain on a trip search, taking the journey id from the first ride of the first
 * connection. The server is shared static state, set in startServer before any test and stopped
 * after all of them.
 */
package de.talnolor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.talnolor.app.RequestException;
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.LocationRequest2;
import de.talnolor.data.StopSequence;
import de.talnolor.data.StopTable;
import de.talnolor.data.connection.Connection;
import de.talnolor.data.connection.ConnectionSearchResult;
import de.talnolor.data.connection.ConnectionSection;
import de.talnolor.data.connection.JourneyIdRequest;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.data.request.stationboard.DepartureRequest;
import de.talnolor.data.request.stationboard.DepartureRequests;
import de.talnolor.data.request.stationboard.StationBoardCallback;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.hci.handler.JourneyHandler;
import de.talnolor.hci.handler.LocationHandler;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.locate.HciFetcher;
import de.talnolor.net.locate.HciHandlerFactory;
import de.talnolor.requests.locate.RequestBuilders;
import de.talnolor.requests.locate.RequestExecutor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.talnolor.JourneyPlannerServer;

/**
 * The app's HCI request builders, client and converters against the stand-in journey planner on
 * the port of the app's configuration (URL_HCI_SERVER).
 */
@RunWith(RobolectricTestRunner.class)
public class HciRequestsTest {

    /** Wednesday 10 March 2027, 09:00. */
    private static final DateTime MORNING = new DateTime((int) LocalDate.of(2027, 3, 10).toEpochDay(), 900);

    /**
     * Shared by all tests; it stays null when startServer gives up before any bind succeeds, which
     * stopServer checks.
     */
    private static JourneyPlannerServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The configured port may be taken for a while by another run of the stand-in.
        for (int attempt = 0; ; attempt++) {
            try {
                // The server that start() returns is the one stopServer stops later.
                server = new JourneyPlannerServer(JourneyPlannerServer.DEFAULT_PORT).start();
                return;
            } catch (BindException e) {
                // attempt counts from 0, so the 121st failed bind (attempt 120), after about 120
                // seconds of sleeping, rethrows and fails the whole class.
                if (attempt >= 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Robolectric's application is the context for every handler, fetcher and CancelToken here.
     */
    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The first match of a name, as the location search of the app finds it. */
    private Location2 findLocation(String name) throws RequestException {
        // The name goes in as the origin of a JourneyRequest, because the location handler builds
        // its query from that request.
        JourneyRequest request = new JourneyRequest();
        request.setOrigin(new Location2(name));
        LocationHandler handler = HciHandlerFactory.createLocationHandler(context());
        HCIResult result = new HciFetcher(context()).fetch(new CancelToken(context()),
                handler.createLocationRequest(request, false), null);
        List<Location2> locations = handler.getParser().parseLocations(result, false);
        // The message names the query, so an empty answer fails here rather than with an
        // IndexOutOfBoundsException at get(0).
        assertFalse("no match for " + name, locations.isEmpty());
        return locations.get(0);
    }

    private ConnectionSearchResult searchTrips(ConnectionRequest request) throws RequestException {
        HCIResult result = new RequestExecutor(context()).execute(new CancelToken(context()),
                RequestBuilders.connectionRequestBuilder(context()).createTripRequest(request, null, null), null);
        // The wrapper keeps both request and raw result; the tests read its error, size and
        // connections.
        return new ConnectionSearchResult(request, result);
    }

    private static List<ConnectionSection> rides(Connection2 connection) {
        List<ConnectionSection> rides = new ArrayList<>();
        // The casts require the parsed Connection2 to be a Connection; any other implementation
        // throws ClassCastException. Section order is kept, so index 0 is the first ride.
        for (int i = 0; i < ((Connection) connection).getSectionCount(); i++) {
            ConSection section = ((Connection) connection).getSection(i);
            // Sections of any other ConSection kind are dropped, so the list holds only the rides.
            if (section instanceof ConnectionSection) {
                rides.add((ConnectionSection) section);
            }
        }
        return rides;
    }

    @Test
    public void locationSearchMatchesStopByPartOfItsName() throws Exception {
        // The lower-case fragment "harb" must still bring back "Harbour" as the first match.
        Location2 found = findLocation("harb");

        assertEquals("Harbour", found.getName());
        assertEquals(1, found.getType());
        assertTrue(found.getLid(), found.getLid().contains("L=1000005@"));
    }

    @Test
    public void stationBoardListsDeparturesOfStop() throws Exception {
        final List<StopTable> tables = new ArrayList<>();
        final List<Object> errors = new ArrayList<>();
        DepartureRequest departures = DepartureRequests.createOnlineRequest(context(),
                new StationBoardRequest(findLocation("Central Station"), MORNING, true));
        departures.setCallback(new StationBoardCallback() {
            @Override
            public void onStopTable(StopTable table) {
                tables.add(table);
            }

            @Override
            public void onStopTableUpdate(StopTable table) {
            }

            @Override
            public void onData(byte[] data) {
            }

            @Override
            public void onException(RequestError error) {
                errors.add(error);
            }

            @Override
            public void onFailure(RequestException e) {
                errors.add(e);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete() {
            }
        });
        // The assertions right after rely on run() having delivered its callbacks before it
        // returns; otherwise tables.get(0) throws.
        departures.run();

        // Comparing with an empty list puts any RequestError or RequestException into the failure
        // message.
        assertEquals(Collections.emptyList(), errors);
        StopTable table = tables.get(0);
        assertTrue(table.getEntryCount() > 0);
        assertEquals("Central Station", table.getEntry(0).getStop().getStation().getName());
        // Times use the same encoding as MORNING, so 900 is 09:00 and the first departure may not
        // leave earlier.
        assertTrue(table.getEntry(0).getStop().getDepartureTime() >= 900);
        assertNotNull(table.getEntry(0).getName());
    }

    @Test
    public void tripSearchFindsConnectionWithOneChange() throws Exception {
        ConnectionSearchResult result = searchTrips(
                new ConnectionRequest(findLocation("Harbour"), findLocation("Airport"), MORNING));

        assertNull(result.getError());
        assertTrue(result.size() > 0);
        Connection2 first = result.getConnection(0);
        // One change means exactly two rides, which must meet at Central Station, as checked
        // below.
        assertEquals(1, first.getChangeCount());
        List<ConnectionSection> rides = rides(first);
        assertEquals(2, rides.size());
        assertEquals("Harbour", rides.get(0).getDeparture().getStation().getName());
        assertEquals("Central Station", rides.get(0).getArrival().getStation().getName());
        assertEquals("Central Station", rides.get(1).getDeparture().getStation().getName());
        assertEquals("Airport", rides.get(1).getArrival().getStation().getName());
    }

    @Test
    public void journeyDetailsListRunOfTrain() throws Exception {
        ConnectionSearchResult trips = searchTrips(
                new ConnectionRequest(findLocation("Harbour"), findLocation("Airport"), MORNING));
        // As the previous test shows, this first ride runs from Harbour to Central Station, so its
        // journey must call at both in that order.
        ConnectionSection ride = rides(trips.getConnection(0)).get(0);

        JourneyHandler handler = HciHandlerFactory.createJourneyHandler(context());
        List<LocationRequest2> requests = new ArrayList<>();
        requests.add(new JourneyIdRequest(ride.getJourneyId()));
        HCIResult result = new HciFetcher(context()).fetch(new CancelToken(context()),
                handler.createJourneysRequest(requests), null);
        // The journey request carries one JourneyIdRequest, so one stop sequence is parsed from
        // the result.
        StopSequence run = handler.getParser().parse(result);

        assertNotNull(run);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < run.getStopCount(); i++) {
            names.add(run.getStop(i).getStation().getName());
        }
        // names.toString() prints the whole run when an assertion fails.
        assertTrue(names.toString(), names.indexOf("Harbour") >= 0);
        // Harbour's index is already at least 0, so this proves Central Station is present and
        // comes later in the run.
        assertTrue(names.toString(), names.indexOf("Central Station") > names.indexOf("Harbour"));
    }

    @Test
    public void searchOnUnknownJourneyAnswersRequestError() throws Exception {
        Location2 central = findLocation("Central Station");
        ConnectionRequest request = new ConnectionRequest(central, findLocation("Airport"), MORNING);
        request.setJourneyId("no-such-journey");
        // A search starting on a journey needs both the journey id and this start point; the id is
        // one the server does not know.
        request.setSot(central, MORNING, null);

        // The refusal has to come back inside the result rather than as a RequestException, which
        // would leave searchTrips and fail the test.
        ConnectionSearchResult result = searchTrips(request);

        RequestError error = result.getError();
        assertNotNull(error);
        assertEquals(ErrorCode.REQUEST_INVALID, error.getErrorCode());
        assertEquals("PARAMETER", error.getDetail());
        // An error answer carries no connections, so size() is 0.
        assertEquals(0, result.size());
    }
}
