/*
 * For each location layer of the mobility map configuration that the settings switch on, a map
 * change builds an area request from the event's corners and zoom, records it as that layer's
 * latest load and runs it on a new thread. The layer reports back through onLayerUpdated, which
 * posts the result to the main looper. There show drops the result unless it is still the latest
 * load for its layer, then swaps the layer's old markers for the new ones. Switched-off or unknown
 * layers lose their pending load and their markers.
 */
package de.talnolor.maps.screen;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.maps.MapLayerListener;
import de.talnolor.maps.MapModel;
import de.talnolor.maps.events.MapChangedEvent;
import de.talnolor.maps.listener.MapEventAdapter;
import de.talnolor.maps.overlays.HciLayerSource;
import de.talnolor.maps.overlays.LocationMarkerLayer;
import de.talnolor.maps.overlays.MapLayerSettings;
import de.talnolor.maps.overlays.MarkerLayer;
import de.talnolor.maps.pojo.LocationGroup;
import de.talnolor.maps.pojo.LocationLayer;
import de.talnolor.maps.pojo.QuickSelectionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the location layers of the map's configuration that the layer settings switch on, for the
 * visible area whenever the map changed, and puts their markers on the screen in place of the ones
 * loaded before.
 */
class LayerLoader extends MapEventAdapter implements MapLayerListener {
    final BasicMapScreen screen;
    final MapLayerSettings settings;
    /**
     * Bound to the main looper, so show runs on the main thread whatever thread reports the
     * update.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The latest load of each layer, by layer id; an older load that ends later is dropped. */
    private final Map<String, MarkerLayer> loads = new HashMap<>();
    /**
     * Locations whose markers are on the screen now, by layer id, so exactly those markers can be
     * removed before a layer is replaced or dropped.
     */
    private final Map<String, List<Location2>> shown = new HashMap<>();

    LayerLoader(BasicMapScreen screen) {
        this.screen = screen;
        this.settings = new MapLayerSettings(screen.mapConfig);
    }

    @Override
    public void onMapChanged(@NonNull MapChangedEvent event) {
        // The first two points are passed to the request as the corners of the area.
        GeoPoint[] corners = event.getRoutePoints();
        for (LocationGroup group : screen.mapConfig.getMap().getMobilitymap().getLocationGroup()) {
            for (LocationLayer layer : group.getLocationLayer()) {
                QuickSelectionItem item = settings.getQuickSelectionItem(layer.getId());
                // A layer without a quick selection item is treated the same as a disabled one.
                if (item == null || !settings.isItemEnabled(item)) {
                    synchronized (loads) {
                        // Removing the entry makes any load still running for this layer fail the
                        // check in show, so its markers never appear.
                        loads.remove(layer.getId());
                    }
                    List<Location2> old = shown.remove(layer.getId());
                    if (old != null) {
                        for (Location2 location : old) {
                            screen.removeMarker(location);
                        }
                    }
                    continue;
                }
                JourneyRequest request = new JourneyRequest();
                request.setAreas(corners[0], corners[1]);
                // The zoom, cut to an int, becomes the request's limit; for example zoom 14.7
                // gives 14.
                request.setLimit((int) event.getZoom());
                request.addWaypoint(layer.getId());
                MarkerLayer load = new LocationMarkerLayer(screen.talnolorContext.getContext(), layer,
                        new HciLayerSource(group.getUrl()), request, this);
                synchronized (loads) {
                    // Putting the new load replaces any earlier one for this id, so an older load
                    // that ends after this one is ignored in show.
                    loads.put(layer.getId(), load);
                }
                // Each layer load gets its own thread; nothing here waits for it.
                new Thread(new UpdateTask(load), "LayerLoader").start();
            }
        }
    }

    @Override
    public void onLayerUpdated(final MarkerLayer layer) {
        // The cast holds because onMapChanged hands only LocationMarkerLayer instances to the
        // loads that call back here.
        handler.post(new ShowTask(this, (LocationMarkerLayer) layer));
    }

    /**
     * Replaces the markers of the layer on the screen with the loaded ones.
     */
    void show(LocationMarkerLayer layer) {
        String id = layer.getLayer().getId();
        synchronized (loads) {
            // Compared by identity, so a load that was replaced or removed after it started is
            // ignored.
            if (loads.get(id) != layer) {
                return;
            }
        }
        List<Location2> old = shown.remove(id);
        if (old != null) {
            for (Location2 location : old) {
                screen.removeMarker(location);
            }
        }
        List<Location2> now = new ArrayList<>();
        // getMarkers yields plain objects; each is cast to MapModel both for the marker and for
        // its location.
        for (Object marker : layer.getMarkers()) {
            screen.addMarker((MapModel) marker);
            now.add(((MapModel) marker).getLocation());
        }
        // The new list is kept so that the next show or a switch-off can remove these markers.
        shown.put(id, now);
    }

    /** Loads one layer on its own thread. */
    static class UpdateTask implements Runnable {
        final MarkerLayer layer;

        UpdateTask(MarkerLayer layer) {
            this.layer = layer;
        }

        @Override
        public void run() {
            layer.update();
        }
    }

    /** Shows a loaded layer on the main thread. */
    static class ShowTask implements Runnable {
        final LayerLoader loader;
        final LocationMarkerLayer layer;

        ShowTask(LayerLoader loader, LocationMarkerLayer layer) {
            this.loader = loader;
            this.layer = layer;
        }

        @Override
        public void run() {
            loader.show(layer);
        }
    }
}
