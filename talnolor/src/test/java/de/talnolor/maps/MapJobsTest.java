/*
 * Robolectric tests of the map screens. Each test opens a map by handing the app an intent, then
 * moves the camera or taps the map with built touch events, and polls with rule.waitFor until the
 * markers, the flyout or the next screen match. Markers are collected from the map's visible
 * LocationOverlays, and stops are compared by their names as plain strings, so the tests depend on
 * the stop data naming Central Station, Market Square, Airport and Harbour. openNearbyMap runs
 * start, the intent and the stack wait, and must come before any marker or camera call.
 */
package de.talnolor.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.AppRule;
import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.flyout.LocationFlyout;
import de.talnolor.maps.model.MapOverlay;
import de.talnolor.maps.overlays.LocationOverlay;
import de.talnolor.maps.overlays.MapLayerSettings;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.NetworkMapScreen;
import de.talnolor.maps.view.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    /** The network maps list the shipped map; a tap on it shows its page. */
    @Test
    public void networkMapPage() {
        rule.start();
        // setIntent and then handleIntent make the running app act on this action as if it had
        // been launched with it.
        rule.app.setIntent(new Intent("de.talnolor.android.ACTION_SHOW_NETWORKMAPS"));
        rule.app.handleIntent();
        TalnolorFragment screen = rule.waitForStack("networkmaps");
        assertTrue(screen instanceof NetworkMapScreen);
        // Before a map is picked, the screen's view is itself the list, and the one shipped map
        // gives a count of 1.
        ListView list = (ListView) screen.getView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("City network", list.getAdapter().getItem(0));
        // performItemClick needs a row view, so one is built from the adapter for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment page = rule.app.getCurrentScreen();
                // The same screen class shows both the list and the page; a non-null tile set
                // marks the page state.
                return page instanceof NetworkMapScreen && ((NetworkMapScreen) page).getTileSet() != null
                        && AppRule.shown(page);
            }
        });
        // In the page state the view is an ImageView, and its drawable must be loaded.
        ImageView page = (ImageView) rule.app.getCurrentScreen().getView();
        assertNotNull(page.getDrawable());
    }

    /** The nearby map shows the stand-in's stops around a point as markers; a tapped stop shows its departures. */
    @Test
    public void nearbyMapStopsAndDepartures() {
        final BasicMapScreen screen = openNearbyMap();
        // the user moves the map over the city centre: the stops out of view go
        screen.getMap().setCamera(new GeoPoint(52520000, 13390000), 13);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // The wait needs markers to be present and Airport to be among none of them, so a
                // stale marker set from before the move does not pass.
                return !markers(screen).isEmpty() && !names(markers(screen)).contains("Airport");
            }
        });
        List<String> names = names(markers(screen));
        System.out.println("stops on the nearby map: " + names);
        assertTrue(names.toString(), names.contains("Central Station") && names.contains("Market Square"));
        assertFalse(names.toString(), names.contains("Airport"));

        Location2 central = null;
        // The loop keeps the last stop named Central Station; if none matches, central stays null
        // and toScreen below fails.
        for (Location2 stop : markers(screen)) {
            central = "Central Station".equals(stop.getName()) ? stop : central;
        }
        float[] at = screen.getMap().toScreen(central.getGeoPoint());
        tap(screen.getMap(), at[0], at[1]);
        assertTrue(screen.getFlyout() instanceof LocationFlyout);
        TextView header = (TextView) screen.getFlyout().getHeaderView();
        assertEquals("Central Station", header.getText().toString());

        header.performClick();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment current = rule.app.getCurrentScreen();
                // current != screen shows that the departure board replaced the map, and Harbour
                // in its text shows that its rows have loaded.
                return current != screen && AppRule.shown(current) && board(current.getView()).contains("Harbour");
            }
        });
        String board = board(rule.app.getCurrentScreen().getView());
        System.out.println("departures of the tapped stop:\n" + board);
        assertTrue(board, board.contains("Central Station") && board.contains("S1"));
    }

    /** The nearby map opens on the network and shows its stops without a move. */
    @Test
    public void nearbyMapOpensOnNetwork() {
        BasicMapScreen screen = openNearbyMap();
        List<String> names = names(waitForMarkers(screen, true));
        System.out.println("stops as the nearby map opens: " + names);
        assertTrue(names.toString(), names.contains("Central Station") && names.contains("Airport"));
    }

    /** The traffic-news map has its config, with traffic on, and opens on the network too. */
    @Test
    public void trafficNewsMapOpensOnNetwork() {
        rule.start();
        rule.app.setIntent(new Intent("trafficnews"));
        rule.app.handleIntent();
        BasicMapScreen screen = (BasicMapScreen) rule.waitForStack("trafficnews");
        assertEquals("trafficnews", screen.getMapConfig().getMap().getName());
        assertEquals(0, new MapLayerSettings(screen.getMapConfig()).getTrafficMode());
        GeoPoint center = screen.getMap().getMapCenter();
        // Each axis of the centre must lie within 1000 millionths of a degree (0.001 degree) of
        // the expected point.
        assertTrue(center.toString(), Math.abs(center.getLatitudeE6() - 52455000) < 1000
                && Math.abs(center.getLongitudeE6() - 13415000) < 1000);
    }

    /** An area of the nearby map with no stops in it shows no markers; a tap there gives its address. */
    @Test
    public void nearbyMapEmptyArea() {
        final BasicMapScreen screen = openNearbyMap();
        screen.getMap().setCamera(new GeoPoint(52520000, 13390000), 13);
        // Markers are awaited here first, so the empty result after the second move follows a real
        // update of the map.
        waitForMarkers(screen, true);
        // far out west of the network
        screen.getMap().setCamera(new GeoPoint(52400000, 12900000), 13);
        assertTrue(waitForMarkers(screen, false).isEmpty());

        MapView map = screen.getMap();
        // The tap hits the middle of the view, where the camera was just placed.
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return screen.getFlyout() instanceof LocationFlyout;
            }
        });
        Location2 point = ((LocationFlyout) screen.getFlyout()).getLocation();
        System.out.println("tap in the empty area: " + point.getName());
        assertFalse(point.isStation());
        // an address has no departures: the map stays
        screen.getFlyout().getHeaderView().performClick();
        // Idling the looper lets any navigation started by the click run before the check that the
        // map is still current.
        ShadowLooper.idleMainLooper();
        assertTrue(rule.app.getCurrentScreen() == screen);
    }

    private BasicMapScreen openNearbyMap() {
        rule.start();
        rule.app.setIntent(new Intent("de.talnolor.android.ACTION_SHOW_NEARBY"));
        rule.app.handleIntent();
        return (BasicMapScreen) rule.waitForStack("mobilitymap");
    }

    /** Waits until the map shows location markers (or none) and returns their locations. */
    private List<Location2> waitForMarkers(final BasicMapScreen screen, final boolean some) {
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // isEmpty() != some waits for markers when some is true and for no markers when it
                // is false.
                return markers(screen).isEmpty() != some;
            }
        });
        return markers(screen);
    }

    private static List<Location2> markers(BasicMapScreen screen) {
        List<Location2> locations = new ArrayList<>();
        for (MapOverlay overlay : screen.getMap().getOverlays()) {
            // Hidden overlays are skipped, so only markers the user could see are counted.
            if (overlay instanceof LocationOverlay && overlay.isVisible()) {
                locations.addAll(((LocationOverlay) overlay).getLocations());
            }
        }
        return locations;
    }

    private static List<String> names(List<Location2> locations) {
        List<String> names = new ArrayList<>();
        for (Location2 location : locations) {
            names.add(location.getName());
        }
        return names;
    }

    /** A finger's tap on the map view at a screen point. */
    private static void tap(View view, float x, float y) {
        // Down and up go to the same point 50 ms apart and share one down time, so the view sees a
        // single short tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The texts of a station board screen with the rows its list's adapter makes. */
    private static String board(View view) {
        StringBuilder out = new StringBuilder(AppRule.texts(view));
        // A null view or a screen without list_station gives only the screen's text. Otherwise
        // every row is built through the adapter, including rows not laid out on screen.
        ListView list = view == null ? null : (ListView) view.findViewById(R.id.list_station);
        if (list != null && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.append(AppRule.texts(list.getAdapter().getView(i, null, list)));
            }
        }
        return out.toString();
    }
}
