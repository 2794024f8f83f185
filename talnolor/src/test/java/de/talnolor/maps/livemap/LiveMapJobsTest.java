package de.talnolor.maps.livemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.AppRule;
import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey2;
import de.talnolor.maps.flyout.TrainFlyout;
import de.talnolor.maps.marker.BaseMarker;
import de.talnolor.maps.overlay.Marker2;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.view.MapView;
import de.talnolor.ui.lookup.ScreenContainer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveMapJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * The live map opens over the network and asks the stand-in for the trains in view; a tapped train shows its
     * flyout and brings the map to it, is followed as it moves on, its more button shows its journey and its close
     * button closes the flyout.
     */
    @Test
    public void liveMapFollowsTrain() {
        final BasicMapScreen screen = openLiveMap();
        final MapController live = screen.getLiveMap();
        final Marker2 train = lone(live);
        // zoomed in beside it (the train right of the centre), so that no other train is within a finger's reach
        GeoPoint beside = ((BaseMarker) train).getLocation();
        screen.getMap().setCamera(new GeoPoint(beside.getLatitudeE6(), beside.getLongitudeE6() - 250), 19);
        // a tap on the train opens its flyout with its name and brings the map to it; a tap on its header expands
        // it to its stops; its position button follows the train
        tap(screen.getMap(), ((BaseMarker) train).getLocation());
        assertTrue(screen.getFlyout() instanceof TrainFlyout);
        // a second passes (the map is moved 300 ms after the touch)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return apart(screen.getMap().getMapCenter(), ((BaseMarker) train).getLocation()) < 10;
            }
        });
        Journey2 journey = train.getSymbol().getJourney();
        String nextStop = journey.getNextStop().getStop().getName();
        String header = AppRule.texts(screen.getFlyout().getHeaderView());
        assertTrue(header, header.contains(journey.getName()));
        assertFalse(AppRule.texts(screen.getView()).contains(nextStop));
        // collapsed, the flyout (the arrow beside the name, the buttons in one line, the expand icon) leaves most of the
        // map above it; expanded, it shows the collapse icon instead
        final View bar = screen.getFlyout().getButtonBarView();
        final View expand = screen.getFlyout().getHeaderView().findViewById(R.id.image_map_flyout_train_expand);
        final View collapse = screen.getFlyout().getHeaderView().findViewById(R.id.image_map_flyout_train_collapse);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return mapAbove(screen) > screen.getMap().getHeight() / 2 && AppRule.hasSize(expand) && !collapse.isShown();
            }
        });
        AppRule.tap(screen.getFlyout().getHeaderView());
        String shown = AppRule.texts(screen.getView());
        System.out.println("train flyout:\n" + shown);
        assertTrue(shown, shown.contains(nextStop));
        // expanded, the map still shows above it and each of its buttons shows whole
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                Rect place = new Rect();
                for (int id : new int[] {R.id.image_map_flyout_train_close, R.id.image_map_flyout_train_more, R.id.image_map_flyout_train_filter,
                        R.id.image_map_flyout_train_highlight, R.id.button_map_flyout_livemap_train_position}) {
                    View button = bar.findViewById(id);
                    if (!AppRule.hasSize(button) || !button.getGlobalVisibleRect(place) || place.height() != button.getHeight()) {
                        return false;
                    }
                }
                return mapAbove(screen) > 0 && AppRule.hasSize(collapse) && !expand.isShown();
            }
        });
        AppRule.tap(bar.findViewById(R.id.button_map_flyout_livemap_train_position));
        assertTrue(live.markerSelector.isFollowing());
        // the map, closer in, stays on the train once it has moved on
        final GeoPoint at = ((BaseMarker) train).getLocation();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                GeoPoint now = ((BaseMarker) train).getLocation();
                return apart(now, at) > 0 && apart(screen.getMap().getMapCenter(), now) < 10 && screen.getMap().getZoom() == 17;
            }
        });
        assertFalse(live.markers.isEmpty());
        // more shows the train's journey over the map; back returns to the map and its flyout, which close closes
        AppRule.tap(bar.findViewById(R.id.image_map_flyout_train_more));
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return rule.app.getCurrentScreen() instanceof ScreenContainer && AppRule.shown(rule.app.getCurrentScreen())
                        && AppRule.texts(rule.app.getCurrentScreen().getView()).contains(nextStop);
            }
        });
        rule.app.onBackPressed();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return rule.app.getCurrentScreen() == screen && AppRule.shown(screen);
            }
        });
        AppRule.tap(bar.findViewById(R.id.image_map_flyout_train_close));
        assertNull(screen.getFlyout());
    }

    /** A tap where several trains lie under the finger offers them by icon and name; the picked one gets the flyout. */
    @Test
    public void liveMapChoosesAmongTrains() {
        BasicMapScreen screen = openLiveMap();
        Marker2 train = screen.getLiveMap().markers.values().iterator().next();
        // zoomed far out, the whole network lies under a finger
        screen.getMap().setCamera(((BaseMarker) train).getLocation(), 5);
        tap(screen.getMap(), ((BaseMarker) train).getLocation());
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertTrue(choices.getAdapter().getCount() > 1);
        View row = choices.getAdapter().getView(1, null, choices);
        assertNotNull(((ImageView) row.findViewById(R.id.livemap_trainchoose_list_icon)).getDrawable());
        String name = ((TextView) row.findViewById(R.id.livemap_trainchoose_list_text)).getText().toString();
        choices.performItemClick(row, 1, choices.getAdapter().getItemId(1));
        assertTrue(screen.getFlyout() instanceof TrainFlyout);
        String header = AppRule.texts(screen.getFlyout().getHeaderView());
        System.out.println("picked " + name + ":\n" + header);
        assertTrue(header, name.contains(header.split("\n")[0]));
    }

    /** Opens the live map from its intent, with no position fix: it shows the network, where the stand-in's trains run. */
    private BasicMapScreen openLiveMap() {
        rule.start();
        rule.app.setIntent(new Intent("de.talnolor.android.ACTION_SHOW_LIVEMAP"));
        rule.app.handleIntent();
        BasicMapScreen screen = rule.waitForScreen(BasicMapScreen.class);
        assertEquals("livemap", screen.getMapMode());
        final MapController live = screen.getLiveMap();
        assertTrue(live.isActive());
        // the network's stops, from the University in the west to the Airport in the south-east, are in view
        MapView map = screen.getMap();
        for (GeoPoint stop : new GeoPoint[] {new GeoPoint(52512000, 13326000), new GeoPoint(52366000, 13503000),
                new GeoPoint(52540000, 13400000)}) {
            float[] at = map.toScreen(stop);
            assertTrue(stop + " at " + at[0] + "," + at[1], at[0] > 0 && at[0] < map.getWidth() && at[1] > 0 && at[1] < map.getHeight());
        }
        // the fetcher loop asks for the trains in view
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return !live.markers.isEmpty();
            }
        });
        return screen;
    }

    /** A running train (it has a next stop) that no other train stands beside (trains meet at stops, where a tap offers them all). */
    private static Marker2 lone(MapController live) {
        for (Marker2 train : live.markers.values()) {
            int near = 0;
            for (Marker2 other : live.markers.values()) {
                if (apart(((BaseMarker) train).getLocation(), ((BaseMarker) other).getLocation()) < 1000) {
                    near++;
                }
            }
            if (near == 1 && train.getSymbol().getJourney().getNextStop() != null) {
                return train;
            }
        }
        return null;
    }

    /** How far apart two points are, in millionths of a degree of latitude and longitude added. */
    private static int apart(GeoPoint a, GeoPoint b) {
        return Math.abs(a.getLatitudeE6() - b.getLatitudeE6()) + Math.abs(a.getLongitudeE6() - b.getLongitudeE6());
    }

    /** The height of the map's part above the flyout's top. */
    private static int mapAbove(BasicMapScreen screen) {
        int[] map = new int[2];
        int[] flyout = new int[2];
        screen.getMap().getLocationInWindow(map);
        screen.getFlyout().getHeaderView().getLocationInWindow(flyout);
        return flyout[1] - map[1];
    }

    /** A finger's tap on the map at a point. */
    private static void tap(MapView map, GeoPoint point) {
        float[] at = map.toScreen(point);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }
}
