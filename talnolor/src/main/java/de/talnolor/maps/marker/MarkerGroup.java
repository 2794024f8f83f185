/*
 * Shows a group of stations on the map as one MapIcon item. The station list, count and colour are
 * copied from the StationGroup once, at construction. Radius, stroke width, label visibility,
 * offset and listener are stored and forwarded to the icon whenever it exists. addToMap() builds
 * the icon on first use, and release() removes it so that a later addToMap() builds a fresh one.
 */
package de.talnolor.maps.marker;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.StationGroup;
import de.talnolor.maps.overlay.MarkerGroupHost;
import de.talnolor.maps.overlay.MarkerListener;
import de.talnolor.maps.render.item.MapIcon;
import de.talnolor.maps.render.item.OverlayItem;
import de.talnolor.maps.layer.MapState;
import de.talnolor.maps.view.MapView;

import java.util.List;

public class MarkerGroup implements MarkerGroupHost, Releasable {

    private final MapState provider;
    private final StationGroup data;

    private List<GeoPoint> stations;
    private int count;
    private int color;
    private String key;

    /**
     * Defaults used when the icon is built; later changes are forwarded to an existing icon.
     */
    private float strokeWidth = 7.0f;
    private float radius = 9.0f;
    private float offset = 0;
    private boolean labelsVisible = true;

    private MapIcon marker;
    private MarkerListener listener;

    /**
     * Decides which MapIcon constructor addToMap() uses. Changing it while the icon exists has no
     * effect until the icon is rebuilt.
     */
    private boolean sticky = true;


    /**
     * With a supplied MapIcon, addToMap() keeps that icon and does not add it to the overlay
     * manager.
     */
    public MarkerGroup(@NonNull StationGroup the, MapIcon marker, @NonNull MapState provider) {
        this.data = the;
        this.provider = provider;

        this.marker = marker;

        this.stations = this.data.getStations();
        this.count = this.data.getCount();
        this.color = this.data.getColor();
        this.key = "" + stations.hashCode();
    }

    public MarkerGroup(@NonNull StationGroup the, @NonNull MapState provider) {
        this(the, null, provider);
    }

    public OverlayItem getItem() {
        return marker;
    }

    @Override
    public void release() {
        if (marker != null) {
            marker.remove();
        }
        marker = null;
    }


    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        if (this.marker != null) {
            this.marker.setRadius(radius);
        }
    }

    public void setLabelsVisible(boolean labelsVisible) {
        this.labelsVisible = labelsVisible;

        if (this.marker != null) {
            this.marker.setLabelsVisible(labelsVisible);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (this.marker != null) {
            this.marker.setStrokeWidth(strokeWidth);
        }
    }

    public void setOffset(float offset) {
        this.offset = offset;
        if (this.marker != null) {
            // The z-index is ten times the offset, truncated: 0.35 gives 3, and -0.5 gives -5.
            this.marker.setZIndex((int) (offset * 10));
        }
    }

    public void setListener(MarkerListener al) {
        this.listener = al;

        if (this.marker != null) {
            this.marker.setListener(listener);
        }
    }

    public void addToMap(Context c, MapView mapView) {
        if (this.marker == null) {
            // A sticky group passes radius and colour to the icon; otherwise only stations, stroke
            // width and count are passed.
            if (isSticky()) {
                this.marker = new MapIcon(c, stations, strokeWidth, count, radius, color);
            } else {
                this.marker = new MapIcon(c, stations, strokeWidth, count);
            }
            // Offset and listener are applied here because they may have been set before the icon
            // existed.
            this.marker.setZIndex((int) (offset * 10));
            this.marker.setListener(listener);
            mapView.getOverlayManager().addItem(this.marker);
        }
    }


}
