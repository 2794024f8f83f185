package de.talnolor.maps.livemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import de.talnolor.AppRule;
import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.events.MapItemClickEvent;
import de.talnolor.maps.flyout.TrainFlyout;
import de.talnolor.maps.marker.BaseMarker;
import de.talnolor.maps.overlay.Marker2;
import de.talnolor.maps.screen.BasicMapScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveMapJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    /** J11: the live map asks the stand-in for the trains in view and follows one that is tapped. */
    @Test
    public void liveMapFollowsTrain() {
        rule.start();
        rule.app.setIntent(new Intent("de.talnolor.android.ACTION_SHOW_LIVEMAP"));
        rule.app.handleIntent();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return rule.app.getCurrentScreen() instanceof BasicMapScreen && AppRule.shown(rule.app.getCurrentScreen());
            }
        });
        final BasicMapScreen screen = (BasicMapScreen) rule.app.getCurrentScreen();
        assertEquals("livemap", screen.getMapMode());
        final MapController live = screen.getLiveMap();
        assertTrue(live.isActive());
        // the user moves the map over the city: the fetcher loop asks for the trains in view
        screen.getMap().setCamera(new GeoPoint(52500000, 13400000), 11);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return !live.markers.isEmpty();
            }
        });
        Marker2 train = live.markers.values().iterator().next();
        // zoomed in on it, so that no other train is within a finger's reach
        screen.getMap().setCamera(((BaseMarker) train).getLocation(), 19);
        // a tap on the train opens its flyout; its position button follows the train
        new LiveMapClickHandler(live).onItemClick(new MapItemClickEvent(train.getOverlay().getJourney()));
        assertTrue(screen.getFlyout() instanceof TrainFlyout);
        System.out.println("train flyout:\n" + AppRule.texts(screen.getFlyout().getHeaderView()));
        View follow = screen.getFlyout().getButtonBarView().findViewById(R.id.button_map_flyout_livemap_train_position);
        follow.performClick();
        assertTrue(live.markerSelector.isFollowing());
        final GeoPoint at = ((BaseMarker) train).getLocation();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                GeoPoint center = screen.getMap().getMapCenter();
                return Math.abs(center.getLatitudeE6() - at.getLatitudeE6()) < 20000
                        && Math.abs(center.getLongitudeE6() - at.getLongitudeE6()) < 20000;
            }
        });
        assertFalse(live.markers.isEmpty());
    }
}
