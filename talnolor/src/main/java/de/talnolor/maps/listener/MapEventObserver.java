/*
 * Declares the callbacks through which a map screen reports moves, clicks and long clicks,
 * location selection and deselection, item taps, moved markers and clearing. Every event parameter
 * is annotated non-null.
 */
package de.talnolor.maps.listener;

import android.support.annotation.NonNull;

import de.talnolor.maps.events.LocationSelectEvent;
import de.talnolor.maps.events.MapClickEvent;
import de.talnolor.maps.events.MapItemEvent;
import de.talnolor.maps.events.MapMoveEvent;
import de.talnolor.maps.overlay.Marker2;

/**
 * Receives the events of a map screen.
 */
public interface MapEventObserver {

    void onMapMoved(@NonNull MapMoveEvent event);

    void onMapLongClick(@NonNull MapClickEvent event);

    void onMapClick(@NonNull MapClickEvent event);

    void onLocationSelected(@NonNull LocationSelectEvent event);

    void onMapItem(@NonNull MapItemEvent event);

    void onLocationDeselected(@NonNull LocationSelectEvent event);

    /**
     * Gets both the marker and a click event with a position, so it needs no separate coordinates.
     */
    void onMarkerMoved(@NonNull Marker2 marker, @NonNull MapClickEvent event);

    /**
     * The only callback without an event; it carries no data.
     */
    void onCleared();
}
