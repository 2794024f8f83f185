package de.talnolor.maps.overlays;

import android.content.Context;

import de.talnolor.data.Location2;
import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.maps.MapLayerListener;
import de.talnolor.maps.MapModel;
import de.talnolor.maps.PointType;
import de.talnolor.maps.pojo.LocationLayer;

import java.util.Vector;

/**
 * The markers of one configured location layer: its locations in the request's area, loaded from
 * the layer's source. {@link #update()} loads over the network, so it runs off the main thread.
 */
public class LocationMarkerLayer extends MarkerLayer {
    private final LocationLayer layer;
    private final LayerSource source;
    private final JourneyRequest request;

    public LocationMarkerLayer(Context context, LocationLayer layer, LayerSource source, JourneyRequest request,
                               MapLayerListener listener) {
        super(context, listener);
        this.layer = layer;
        this.source = source;
        this.request = request;
    }

    public LocationLayer getLayer() {
        return layer;
    }

    @Override
    protected void createMarkers() {
        Vector newItems = new Vector(source.loadItems(context, request));
        Vector newMarkers = new Vector();
        for (Object item : newItems) {
            newMarkers.add(new MapModel((Location2) item, null, PointType.NORMAL));
        }
        this.items = newItems;
        this.markers = newMarkers;
    }
}
