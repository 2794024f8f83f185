/*
 * Tests how connection requests and stations are kept and opened again. One test encodes a request
 * to its parameter string and back, and parses a packed link string. The others plan a trip or
 * pick stations through the UI, then find them again on the favourites screen's tabs or in a
 * departures widget's configuration. MORNING gives a fixed date and time, so stored times can be
 * compared. historyList selects a history tab by its title and returns that tab's list, and the
 * local waitFor adds the shown screen's texts to a time-out. The class runs with
 * ShadowMainThreadFilter as an extra shadow.
 */
package de.talnolor.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.AppRule;
import de.talnolor.ShadowMainThreadFilter;
import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.HistoryEntry;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.location.actions.StationInfoFragment;
import de.talnolor.ui.planner.connection.ConnectionRequestScreen;
import de.talnolor.ui.stationtable.screen.StationTablePage;
import de.talnolor.ui.view.TabHostView;
import de.talnolor.widget.WidgetSettingsFragment;
import de.talnolor.widget.services.TalnolorStationWidgetProvider;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** History and favourites keep requests and stations and reopen them; the request codecs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainThreadFilter.class)
public class HistoryJobsTest {

    /** Wednesday 10 March 2027, 09:00. */
    static final DateTime MORNING = new DateTime((int) LocalDate.of(2027, 3, 10).toEpochDay(), 900);

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void requestSavedAndRestoredFromPackedString() {
        // The time is held as an hhmm number: MORNING's 900 stands for 09:00 and comes back as 900
        // below.
        ConnectionRequest request = new ConnectionRequest(new Location2("Harbour"), new Location2("Airport"), MORNING);
        // toParamString and parseRequest must round-trip the request: both names and the time come
        // back unchanged.
        ConnectionRequestParams restored = RequestParams.parseRequest(ConnectionRequestParams.class,
                new ConnectionRequestParams(request).toParamString());
        assertEquals("Harbour", restored.getStart().getName());
        assertEquals("Airport", restored.getTarget().getName());
        assertEquals(900, restored.getRequestTime().getTime());

        // a link's packed request: its time is in the fourth field, the whole string is the context
        String packed = "TR$J~1~0~2$W~a~b$202703100915$x\u00a7more";
        ConnectionRequest fromLink = ConnectionRequest.fromPackedString(packed);
        assertEquals(packed, fromLink.getVnParameter());
        // 915 is 09:15 in the same hhmm form, taken from the packed timestamp.
        assertEquals(915, fromLink.getRequestTime().getTime());
        assertEquals(MORNING.getDate(), fromLink.getRequestTime().getDate());
    }

    @Test
    public void requestAndStationReopenedFromHistory() {
        // start returns the app, whose current screen must be the connection planner; the cast
        // fails otherwise.
        ConnectionRequestScreen planner = (ConnectionRequestScreen) rule.start().getCurrentScreen();
        rule.pickInto(planner, R.id.input_start, "Harbour");
        rule.pickInto(planner, R.id.input_target, "Airport");
        // A fixed time makes the request's stored time known for the history checks.
        planner.setTime(MORNING);
        planner.getView().findViewById(R.id.button_search).performClick();
        // Waiting for the connections lets the request finish before the history is opened.
        rule.waitForConnections();

        // the favourites screen lists the request: a tap plans it again
        rule.openFromDrawer("favorites");
        rule.waitForStack("favorites");
        ListView requests = historyList(R.string.haf_history_title_connections);
        // getView builds row 0 straight from the adapter, with no recycled view, so the row can be
        // read and clicked without scrolling the list.
        View row = requests.getAdapter().getView(0, null, requests);
        assertTrue(AppRule.texts(row).contains("Harbour"));
        // the row's spoken text names the route
        assertTrue(row.getContentDescription().toString().contains("Airport"));
        // performItemClick with that row and position 0 runs the list's item listener as a tap on
        // the row would.
        requests.performItemClick(row, 0, 0);
        String reopened = AppRule.texts(rule.waitForConnections().getView());
        assertTrue(reopened, reopened.contains("Harbour") && reopened.contains("Airport"));

        // the picked station is kept too: a tap opens the station
        rule.openFromDrawer("favorites");
        rule.waitForStack("favorites");
        ListView locations = historyList(R.string.haf_history_title_locations);
        // -1 marks "not found". The loop stops at the first row whose location is named "Harbour",
        // and if none matches, getView below is called with -1.
        int position = -1;
        for (int i = 0; i < locations.getAdapter().getCount() && position < 0; i++) {
            if ("Harbour".equals(((HistoryEntry) locations.getAdapter().getItem(i)).getLocation().getName())) {
                position = i;
            }
        }
        View station = locations.getAdapter().getView(position, null, locations);
        // its star keeps it as a favourite; its spoken text tells so
        station.findViewById(R.id.button_favorite).performClick();
        // The favourite state is asked of the entry's own location from the adapter, the one the
        // star belongs to.
        assertTrue(FavoriteManager.isFavorite(((HistoryEntry) locations.getAdapter().getItem(position)).getLocation()));
        assertTrue(station.getContentDescription().toString().contains("Harbour"));
        locations.performItemClick(station, position, position);
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment screen = rule.app.getCurrentScreen();
                // Either screen type is accepted for the opened station, as long as it is shown
                // and names "Harbour".
                return (screen instanceof StationInfoFragment || screen instanceof StationTablePage) && AppRule.shown(screen)
                        && AppRule.texts(screen.getView()).contains("Harbour");
            }
        });
        // the station's lines, with their spoken text
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // The lines container and its description are each checked for null before the
                // text is read, so the poll only repeats while they are missing.
                View lines = rule.app.getCurrentScreen().getView().findViewById(R.id.container_location_lines);
                return lines != null && lines.getContentDescription() != null
                        && lines.getContentDescription().toString().contains("S 1");
            }
        });
    }

    /** Starred stations are kept, and a departures widget's configuration lists them. */
    @Test
    public void starredStationsListedForDeparturesWidget() {
        // Only picking is done here, with no search. The two picked stations are what the
        // locations tab lists below.
        ConnectionRequestScreen planner = (ConnectionRequestScreen) rule.start().getCurrentScreen();
        rule.pickInto(planner, R.id.input_start, "Harbour");
        rule.pickInto(planner, R.id.input_target, "Market Square");
        rule.openFromDrawer("favorites");
        rule.waitForStack("favorites");
        ListView stations = historyList(R.string.haf_history_title_locations);
        // Every row's star is clicked, so the favourite count equals the number of rows; 2 means
        // the tab held exactly the two picked stations.
        for (int i = 0; i < stations.getAdapter().getCount(); i++) {
            stations.getAdapter().getView(i, null, stations).findViewById(R.id.button_favorite).performClick();
        }
        assertEquals(2, FavoriteManager.getLocationFavorites().getCount());

        // The shadow registers a widget of the station-table provider and returns its id, which
        // the configure intent carries.
        int id = Shadows.shadowOf(AppWidgetManager.getInstance(rule.app)).createWidget(
                TalnolorStationWidgetProvider.class, R.layout.haf_widget_station_table);
        // newIntent hands the widget-configure action to the running activity; the wait below
        // expects WidgetSettingsFragment to be shown in answer.
        rule.controller.newIntent(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return rule.app.getCurrentScreen() instanceof WidgetSettingsFragment && AppRule.shown(rule.app.getCurrentScreen());
            }
        });
        ListView starred = historyList(R.string.haf_history_title_stations);
        // The rows' texts are joined, so both the check and its failure message see every starred
        // station.
        String rows = "";
        for (int i = 0; i < starred.getAdapter().getCount(); i++) {
            rows += AppRule.texts(starred.getAdapter().getView(i, null, starred));
        }
        assertTrue(rows, rows.contains("Harbour") && rows.contains("Market Square"));
    }

    /** Waits as the rule does, and tells what the app shows when it does not get there. */
    private void waitFor(AppRule.Check check) {
        try {
            rule.waitFor(check);
        } catch (AssertionError e) {
            TalnolorFragment screen = rule.app.getCurrentScreen();
            throw new AssertionError(e.getMessage() + "; shown: " + screen + "\n"
                    + (screen != null ? AppRule.texts(screen.getView()) : ""), e);
        }
    }

    /** Taps the tab with the given title at its place and returns its list. */
    private ListView historyList(int title) {
        // The tab host is looked up in the content frame, so the favourites or widget settings
        // screen must already be shown.
        final TabHostView tabs = (TabHostView) rule.contentFrame().findViewById(R.id.tabhost_history);
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            final View tab = tabs.getTabWidget().getChildTabViewAt(i);
            // A tab is matched by its tab view's text against the resource string, which casts
            // each tab view to TextView.
            if (rule.app.getString(title).equals(String.valueOf(((TextView) tab).getText()))) {
                AppRule.tap(tab);
                rule.settle();
                rule.waitFor(new AppRule.Check() {
                    @Override
                    public boolean done() {
                        // The wait ends only when this tab is current and its fragment is shown,
                        // so the fragment's view and list exist when they are returned.
                        return tabs.getCurrentTabView() == tab && AppRule.shown(tabs.getCurrentTabFragment());
                    }
                });
                return (ListView) tabs.getCurrentTabFragment().getView().findViewById(R.id.list_history);
            }
        }
        throw new AssertionError("no tab " + rule.app.getString(title));
    }
}
