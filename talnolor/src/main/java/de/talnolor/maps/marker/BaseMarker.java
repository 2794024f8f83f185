/*
 * Keeps a marker's map state, such as location, title, icon, anchor and z-index, in fields until
 * addToMap() creates the MapOverlay that renders it. Once the overlay exists, the setters write
 * both the field and the overlay, and the getters for location, title and z-index read from the
 * overlay instead. The setters that change appearance end with a refresh of the owning MapMarker
 * layer. release() removes and drops the overlay, after which addToMap() can build a new one from
 * the stored fields. Subclasses supply the map model and map symbol.
 */
package de.talnolor.maps.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapModel;
import de.talnolor.maps.MapSymbol;
import de.talnolor.maps.overlay.Marker2;
import de.talnolor.maps.render.item.MapOverlay;
import de.talnolor.maps.render.item.OverlayItem;
import de.talnolor.maps.state.layer.MapMarker;
import de.talnolor.maps.view.MapView;

public abstract class BaseMarker implements Marker2, Releasable {

    private final Context context;

    /**
     * Null until addToMap() and again after release().
     */
    protected MapOverlay marker;
    protected final MapMarker layer;
    protected float anchorX = 0.5f;
    protected float anchorY = 0.5f;
    private float zIndex = 0;
    private boolean selected;
    private boolean flagged;
    private float scale = 1f;
    private float rotation = 0f;
    protected Bitmap icon = null;
    private String title = null;
    private boolean touched = false;
    private boolean hidden = false;
    private float labelAnchorY = 0.5f;
    private float labelOffset = 0.0f;
    private boolean enabled = true;
    private int revision = 1;
    private GeoPoint location;

    public BaseMarker(Context context, Bitmap icon, @NonNull MapMarker layer, GeoPoint location, String label,
            boolean active) {
        this.context = context;
        this.icon = icon;
        this.layer = layer;
        this.enabled = active;
        this.title = label;
        this.location = location;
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

    public GeoPoint getLocation() {
        // After release() this falls back to the stored location, which setLocation() keeps in
        // step with the overlay.
        return marker == null ? this.location : this.marker.getLocation();
    }

    public String getTitle() {
        return this.marker == null ? this.title : this.marker.getTitle();
    }

    public float getZIndex() {
        // The overlay holds an int, so a z-index of 2.7 reads back as 2 once the marker is on the
        // map.
        float zIndex = this.marker == null ? this.zIndex : this.marker.getZIndex();
        return zIndex;
    }

    public void bumpRevision() {
        this.revision += 1;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        if (this.marker != null) {
            this.marker.setAnchor(anchorX, anchorY);
        }
        layer.refresh();
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void setIcon(Bitmap icon) {
        this.icon = icon;
        if (marker != null) {
            this.marker.setIcon(icon);
        }
        this.layer.refresh();
    }

    @Override
    public void setLocation(GeoPoint location) {
        this.location = location;
        if (this.marker != null) {
            this.marker.setLocation(location);
            // Moving the marker also hands the overlay whatever getInfoWindow() returns now, which
            // may be null.
            this.marker.setInfoWindow(this.getInfoWindow());
        }
        this.layer.refresh();
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        if (this.marker != null) {
            this.marker.setRotation(rotation);
        }
        this.layer.refresh();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.marker != null) {
            this.marker.setEnabled(enabled);
        }

        this.layer.refresh();
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (this.marker != null) {
            this.marker.setZIndex((int) this.zIndex);
        }

        this.layer.refresh();
    }

    @Override
    public void invalidate() {
        if (this.marker != null) {
            this.marker.setDirty(true);
        }
        this.layer.refresh();
    }

    public void addToMap(Context c, MapView mapView) {
        if (this.marker == null) {
            // Only location, title, icon, anchor and z-index go to the new overlay. A call made
            // while an overlay exists does nothing.
            this.marker = new MapOverlay(c, this.getLocation(), this.getTitle(), icon);

            this.marker.setAnchor(anchorX, anchorY);
            this.marker.setZIndex((int) zIndex);
            mapView.getOverlayManager().addItem(this.marker);
        }
    }

    @Override
    public void setSelected(boolean b, Context context) {
        selected = b;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public abstract MapModel getMapModel();

    @Override
    public abstract MapSymbol getOverlay();
}
