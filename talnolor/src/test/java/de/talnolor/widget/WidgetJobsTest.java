/*
 * Robolectric tests that add the app's home-screen widgets under a shadow AppWidgetManager and
 * read their rendered texts. For the connection and station widgets, addWidget creates and binds a
 * widget and sends the configure intent to the app. It sets the request on the settings screen,
 * runs the last started WidgetService and waits for the expected text. findLocation resolves stop
 * names through the HCI location handler to build those requests. The nearby-departures test sets
 * a GPS fix and follows a chain of services, ending in the list service's row factory. Services
 * are started through the shadow application's queue, and startedService and runService pull them
 * off and run them.
 */
package de.talnolor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.talnolor.AppRule;
import de.talnolor.android.R;
import de.talnolor.android.TalnolorSearchBarWidgetProvider;
import de.talnolor.android.WidgetService;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.hci.handler.LocationHandler;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.main.TalnolorApp;
import de.talnolor.net.CancelToken;
import de.talnolor.net.locate.HciFetcher;
import de.talnolor.net.locate.HciHandlerFactory;
import de.talnolor.widget.services.GroupedDepartureListService;
import de.talnolor.widget.services.NearbyDeparturesStationTableService;
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;
import de.talnolor.widget.services.NearbyDeparturesWidgetService;
import de.talnolor.widget.services.OneFieldSearchWidgetActivity;
import de.talnolor.widget.services.TalnolorConnectionWidgetProvider;
import de.talnolor.widget.services.TalnolorStationWidgetProvider;
import de.talnolor.widget.utils.NearbyDeparturesStore;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    /**
     * Each test calls rule.start() first, so rule.app and rule.controller are set for everything
     * that follows.
     */
    @Rule
    public AppRule rule = new AppRule();

    /** A connection widget, configured through the app's widget settings, lists the stand-in's trips. */
    @Test
    public void connectionWidgetShowsTrips() throws Exception {
        rule.start();
        // Both ends are resolved by the HCI location query, and the first match for each name is
        // used.
        ConnectionRequest request = new ConnectionRequest(findLocation("Central Station"), findLocation("Airport"),
                new DateTime());
        String rows = addWidget(TalnolorConnectionWidgetProvider.class, R.layout.haf_widget_connection, request, "RE 7");
        assertTrue(rows, rows.contains("Central Station"));
        // With (?s), dot also matches newlines, so "RE 7" must appear at least twice anywhere in
        // the texts, for example in two trip rows on separate lines.
        assertTrue(rows, rows.matches("(?s).*RE 7.*RE 7.*"));
    }

    /** A departures widget lists the departures of its station. */
    @Test
    public void departuresWidgetShowsDepartures() throws Exception {
        rule.start();
        // The last argument is true here and false in the arrivals test, which tells the two
        // boards apart in these tests.
        StationBoardRequest request = new StationBoardRequest(findLocation("Harbour"), new DateTime(), true);
        String rows = addWidget(TalnolorStationWidgetProvider.class, R.layout.haf_widget_station_table, request, "S 1");
        assertTrue(rows, rows.contains("Harbour"));
        assertTrue(rows, rows.matches("(?s).*University.*University.*"));
    }

    /** The station widget of an arrival board lists the trains that arrive. */
    @Test
    public void arrivalsWidgetShowsArrivals() throws Exception {
        rule.start();
        StationBoardRequest request = new StationBoardRequest(findLocation("Harbour"), new DateTime(), false);
        String rows = addWidget(TalnolorStationWidgetProvider.class, R.layout.haf_widget_station_table, request, "S 1");
        assertTrue(rows, rows.contains("Harbour"));
        // Each arrival row must read "arr. " and a time such as 09:15, a newline, then "S 1", and
        // this pattern must occur at least twice.
        assertTrue(rows, rows.matches("(?s).*arr\\. \\d\\d:\\d\\d\nS 1.*arr\\. \\d\\d:\\d\\d\nS 1.*"));
    }

    /**
     * The nearby-departures list widget locates the device, finds the stations around it and lists
     * the departures of the nearest one through its list service.
     */
    @Test
    public void nearbyDeparturesWidgetListsDepartures() throws Exception {
        rule.start();
        Application application = rule.app.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        // The fix is a GPS location at 52.5001, 13.4501 with 10 m accuracy, timestamped now; it is
        // set as the enabled provider's last known location.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.5001);
        here.setLongitude(13.4501);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
        // each update of this widget is a whole view (its content stub is set anew): the host inflates it afresh
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // The widget id is used later to read the widget's view and its stored station table.
        final int id = widgets.createWidget(NearbyDeparturesWidgetReceiver.class, R.layout.haf_widget_nearbydepartures_view);
        // Creating the widget has started the widget service; its intent is taken from the queue
        // and run.
        runService(NearbyDeparturesWidgetService.class, startedService(NearbyDeparturesWidgetService.class));
        Intent load = null;
        long end = System.currentTimeMillis() + AppRule.TIMEOUT_MILLIS;
        // Each round gives rule.waitFor one pass with a check that is already true, then reads the
        // queue again. The loop ends when the station table service was started or TIMEOUT_MILLIS
        // has passed. Intents of other services read here are dropped.
        while (load == null && System.currentTimeMillis() < end) {
            rule.waitFor(new AppRule.Check() {
                @Override
                public boolean done() {
                    return true;
                }
            });
            load = startedService(NearbyDeparturesStationTableService.class);
        }
        assertNotNull("the widget found stations and asked for their departures:\n"
                + AppRule.texts(widgets.getViewFor(id)), load);
        // The station that was asked for must be "Harbour", the one the widget found nearest.
        assertEquals("Harbour", load.getStringExtra("widget.nearbydepartures.locationname"));
        runService(NearbyDeparturesStationTableService.class, load);
        // The store is read by widget id, so it sees the table the station table service saved for
        // this widget.
        final NearbyDeparturesStore store = new NearbyDeparturesStore(application);
        // the service stores the table, then its request: the table reads once both are stored
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return store.getStationTable(id) != null;
            }
        });

        // the host reads the list rows from the widget's list service
        Intent list = new Intent(application, GroupedDepartureListService.class).putExtra("appWidgetId", id);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(GroupedDepartureListService.class,
                list).create().get().onGetViewFactory(list);
        factory.onCreate();
        factory.onDataSetChanged();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews row = factory.getViewAt(i);
            // Each row is applied into a plain FrameLayout parent, and its texts are appended with
            // a "--" line as separator.
            rows.append(AppRule.texts(row.apply(application, new FrameLayout(application)))).append("--\n");
        }
        String widget = AppRule.texts(widgets.getViewFor(id));
        System.out.println("nearby widget:\n" + widget + "rows:\n" + rows);
        assertTrue(widget, widget.contains("Harbour"));
        assertTrue(rows.toString(), rows.toString().contains("University"));
    }

    /**
     * The one-field search widget opens its search screen, which finds a stop by name and opens the
     * app with the stop's departures.
     */
    @Test
    public void oneFieldSearchWidgetFindsStopAndOpensApp() throws Exception {
        rule.start();
        Application application = rule.app.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
        // A click on the widget's container starts an activity through the shadow application, and
        // that intent is read from the queue.
        int id = widgets.createWidget(TalnolorSearchBarWidgetProvider.class, R.layout.haf_widget_onefieldsearch_bar);
        widgets.getViewFor(id).findViewById(R.id.haf_widget_onefieldsearch_container).performClick();
        Intent open = shadowOf(application).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(OneFieldSearchWidgetActivity.class.getName(), open.getComponent().getClassName());

        // The search activity is built from the same intent and taken through setup before the
        // stop name is typed.
        final Activity search = Robolectric.buildActivity(OneFieldSearchWidgetActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.haf_widget_edittext_onefieldsearch)).setText("Harbour");
        final ListView results = (ListView) search.findViewById(R.id.haf_widget_resultlist_onefieldsearch);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // Either the activity has already started something, or the result list is shown
                // with rows; in the second case the first row is tapped.
                return shadowOf(search).peekNextStartedActivity() != null
                        || results.getVisibility() == View.VISIBLE && results.getCount() > 0;
            }
        });
        if (shadowOf(search).peekNextStartedActivity() == null) {
            System.out.println("one-field search results:\n" + AppRule.texts(results));
            shadowOf(results).performItemClick(0);
        }
        // The intent that was started must open the app, and its data string must name "Harbour".
        Intent app = shadowOf(search).getNextStartedActivity();
        assertEquals(TalnolorApp.class.getName(), app.getComponent().getClassName());
        String uri = app.getDataString();
        assertTrue(uri, uri.contains("Harbour"));

        // the app opens the link it was handed
        rule.controller.newIntent(app);
        // The app has handled the link once its content frame shows "Harbour".
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return AppRule.texts(rule.contentFrame()).contains("Harbour");
            }
        });
    }

    /**
     * Adds a widget as the home screen does: the host binds it and calls the provider's onUpdate, the app's
     * configuration screen takes the request the user picks (as its history list's click handler hands it
     * on), and the update service that it starts fills the widget. Returns the widget's texts once they
     * contain the expected text.
     */
    private String addWidget(Class<? extends AppWidgetProvider> provider, int layout, RequestParams request,
            final String expected) throws Exception {
        Application application = rule.app.getApplication();
        // The widgets in this helper live in the application's widget manager.
        final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
        // each update is the widget's whole view: the host inflates it afresh
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        final int id = widgets.createWidget(provider, layout);
        // Robolectric keeps one widget manager per context: the app's screen sees the same widget
        shadowOf(AppWidgetManager.getInstance(rule.app)).bindAppWidgetId(id, new ComponentName(application, provider));

        // The configure intent carries the widget id and is delivered to the running app as a new
        // intent.
        rule.controller.newIntent(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return rule.app.getCurrentScreen() instanceof WidgetSettingsFragment
                        && AppRule.shown(rule.app.getCurrentScreen());
            }
        });
        ((WidgetSettingsFragment) rule.app.getCurrentScreen()).settingsHost.setRequest(request);
        // Configuring ends with RESULT_OK and the app finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(rule.app).getResultCode());
        assertTrue(rule.app.isFinishing());

        Intent update = null;
        Intent started;
        // Every queued WidgetService start is drained, and only the last one, the latest start, is
        // run.
        while ((started = startedService(WidgetService.class)) != null) {
            update = started;
        }
        assertNotNull("the widget update service was started", update);
        runService(WidgetService.class, update);
        try {
            rule.waitFor(new AppRule.Check() {
                @Override
                public boolean done() {
                    return AppRule.texts(widgets.getViewFor(id)).contains(expected);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("widget shows:\n" + AppRule.texts(widgets.getViewFor(id)), e);
        }
        String rows = AppRule.texts(widgets.getViewFor(id));
        System.out.println("widget " + id + ":\n" + rows);
        return rows;
    }

    /** The next started intent of the given service, skipping others; null if none. */
    private Intent startedService(Class<? extends Service> service) {
        Intent started;
        // The queue is consumed as it is read: intents of other services are removed and lost to
        // later calls.
        while ((started = shadowOf(rule.app.getApplication()).getNextStartedService()) != null) {
            if (service.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** Runs a started service as the system does (an IntentService works on its own thread). */
    private void runService(Class<? extends Service> service, Intent intent) {
        // A missing intent fails with the service's name. Otherwise the service is created and
        // given one start command with flags 0 and start id 1.
        assertNotNull(service.getSimpleName() + " was started", intent);
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    private Location2 findLocation(String name) throws Exception {
        Context context = rule.app.getApplicationContext();
        JourneyRequest request = new JourneyRequest();
        // Only the origin name is set, so the handler's request searches for that name.
        request.setOrigin(new Location2(name));
        LocationHandler handler = HciHandlerFactory.createLocationHandler(context);
        HCIResult result = new HciFetcher(context).fetch(new CancelToken(context),
                handler.createLocationRequest(request, false), null);
        List<Location2> locations = handler.getParser().parseLocations(result, false);
        // The lookup must find at least one location, and the first one is returned.
        assertFalse(locations.isEmpty());
        return locations.get(0);
    }
}
