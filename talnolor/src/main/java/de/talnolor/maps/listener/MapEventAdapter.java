/*
 * Implements every MapEventObserver method with an empty body, so a subclass overrides only the
 * events it handles. It adds three more no-op handlers for map changed, train click and deselect
 * events. They are not part of the interface, so they can be reached only through a
 * MapEventAdapter or a subclass, never through a plain MapEventObserver reference.
 */
package de.talnolor.maps.listener;

import android.support.annotation.NonNull;

import de.talnolor.maps.events.LocationSelectEvent;
import de.talnolor.maps.events.MapChangedEvent;
import de.talnolor.maps.events.MapClickEvent;
import de.talnolor.maps.events.MapDeselectEvent;
import de.talnolor.maps.events.MapItemClickEvent;
import de.talnolor.maps.events.MapItemEvent;
import de.talnolor.maps.events.MapMoveEvent;
import de.talnolor.maps.overlay.Marker2;

/**
 * A {@link MapEventObserver} that ignores every event; subclasses pick the ones they need. It
 * also receives the live map's events.
 */
public class MapEventAdapter implements MapEventObserver {

    @Override
    public void onMapMoved(@NonNull MapMoveEvent event) {
    }

    @Override
    public void onMapLongClick(@NonNull MapClickEvent event) {
    }

    @Override
    public void onMapClick(@NonNull MapClickEvent event) {
    }

    @Override
    public void onLocationSelected(@NonNull LocationSelectEvent event) {
    }

    @Override
    public void onMapItem(@NonNull MapItemEvent event) {
    }

    @Override
    public void onLocationDeselected(@NonNull LocationSelectEvent event) {
    }

    @Override
    public void onMarkerMoved(@NonNull Marker2 marker, @NonNull MapClickEvent event) {
    }

    @Override
    public void onCleared() {
    }

    public void onMapChanged(@NonNull MapChangedEvent event) {
    }

    /**
     * The event carries the tapped train's Journey2.
     */
    public void onItemClick(@NonNull MapItemClickEvent event) {
    }

    /**
     * The event has no fields; its type alone signals that the selection was cleared.
     */
    public void onMapDeselect(@NonNull MapDeselectEvent event) {
    }
}
