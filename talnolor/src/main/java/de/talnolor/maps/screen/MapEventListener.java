/*
 * Receives events from the map for BasicMapScreen. It updates the screen's markers, flyout and
 * stored map state, then forwards each event to the screen's own observer list through small
 * ItemCallback tasks. A plain click either removes the current location marker and closes the
 * flyout, or starts a reverse address lookup at the clicked point. A moved marker starts a lookup
 * that forces a new marker. Clicks and selections are also reported to tracking under the same
 * event name.
 */
package de.talnolor.maps.screen;

import android.support.annotation.NonNull;

import de.talnolor.maps.events.LocationSelectEvent;
import de.talnolor.maps.events.MapClickEvent;
import de.talnolor.maps.events.MapItemEvent;
import de.talnolor.maps.events.MapMoveEvent;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.flyout.LocationFlyout;
import de.talnolor.maps.listener.MapEventObserver;
import de.talnolor.maps.overlay.Marker2;
import de.talnolor.tracking.TrackingManager;

/**
 * Listener class for events emitted by the map
 */
class MapEventListener implements MapEventObserver {
    final BasicMapScreen screen;

    MapEventListener(BasicMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onMapMoved(@NonNull MapMoveEvent event) {
        // The screen stores the new zoom and center before its observers hear of the move.
        screen.updateMapState(event.getZoomLevel(), event.getCenter());

        this.screen.mapEventObservers.notifyObservers(new MapEventNotifyAddedTask(this, event));
    }

    @Override
    public void onMapLongClick(@NonNull MapClickEvent event) {
        this.screen.mapEventObservers.notifyObservers(new MapLocationNotifyTask(this, event));
    }

    @Override
    public void onMapClick(@NonNull MapClickEvent event) {
        // The click is tracked with type "coordinate" before the marker decision, whichever branch
        // follows.
        trackSelection();

        // When removeLocationMarker returns true, the click only dismisses the existing marker and
        // its flyout, and no lookup starts for the clicked point.
        if (this.screen.locationMarkers.removeLocationMarker()) {
            this.screen.showFlyout((Flyout) null);
        } else {
            new LocationLookupThread(this.screen, event.getPosition()).start();
        }

        // Observers hear of every click, in both branches, after the screen's own handling.
        this.screen.mapEventObservers.notifyObservers(new MapLocationNotifyOtherTask(this, event));
    }

    /**
     * Tracks the location selection by pushing a tracking event
     */
    private void trackSelection() {
        TrackingManager.track("map-location-selected", new LocationSelectionTypeTracker(this));
    }

    @Override
    public void onLocationSelected(@NonNull LocationSelectEvent event) {
        // Uses the same event name as a map click, but with the location's type, category and
        // product mask.
        TrackingManager.track("map-location-selected", new LocationTrackingParamsProvider(this,
                event.getLocation()));
        this.screen.locationMarkers.addLocationMarker(event.getLocation());

        this.screen.mapEventObservers.notifyObservers(new LocationSelectedNotifyTask(this, event));

        this.screen.showFlyout(new LocationFlyout(this.screen.talnolorContext, event.getLocation(), this.screen,
                this.screen.flyoutListener));
    }

    @Override
    public void onMapItem(@NonNull MapItemEvent event) {
        this.screen.mapEventObservers.notifyObservers(new MapItemNotifyTask(this, event));
    }

    @Override
    public void onLocationDeselected(@NonNull LocationSelectEvent event) {
        this.screen.mapEventObservers.notifyObservers(new LocationDeselectedNotifyTask(this, event));
    }

    @Override
    public void onMarkerMoved(@NonNull Marker2 marker, @NonNull MapClickEvent event) {
        // Both flags are set, and forceCreate wins in LocationResultTask, so the marker's new
        // position always gets a forced marker.
        new LocationLookupThread(this.screen, event.getPosition(), true,
                true).start();
    }

    @Override
    public void onCleared() {
        this.screen.mapEventObservers.notifyObservers(new MapEventClearTask(this));
    }
}
