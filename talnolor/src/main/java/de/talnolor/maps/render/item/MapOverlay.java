/*
 * Draws one marker at a geographic location. If an icon bitmap is set, it is placed by its anchor
 * and turned by its rotation; otherwise a filled circle is drawn. Each setter that changes the
 * look marks the item dirty so the attached overlay manager redraws, and draw clears the flag. A
 * disabled marker is drawn half transparent.
 */
package de.talnolor.maps.render.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.livemap2.InfoWindow;
import de.talnolor.maps.view.MapView;

/**
 * A marker on the map: an icon (or a dot when there is none) at a location, anchored and rotated.
 */
public class MapOverlay extends OverlayItem {

    private final Context context;
    private GeoPoint location;
    private final String title;
    private Bitmap icon;
    /**
     * The anchor is a fraction of the icon's width and height. 0.5, 0.5 centres the icon on the
     * location; 0.5, 1 puts its bottom middle on it.
     */
    private float anchorX = 0.5f;
    private float anchorY = 0.5f;
    private float rotation;
    private boolean enabled = true;
    private InfoWindow infoWindow;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapOverlay(Context context, GeoPoint location, String title, Bitmap icon) {
        this.context = context;
        this.location = location;
        this.title = title;
        this.icon = icon;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
        setDirty(true);
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        setDirty(true);
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        setDirty(true);
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        setDirty(true);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setDirty(true);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        // Without a location there is nothing to place, and the dirty flag stays set.
        if (location == null) {
            return;
        }
        float[] p = mapView.toScreen(location);
        // Alpha 128 out of 255 gives about half opacity for disabled markers; the bitmap is drawn
        // with this same paint.
        paint.setAlpha(enabled ? 255 : 128);
        if (icon != null) {
            // The order matters. The anchor point is first moved to the origin, then the icon is
            // rotated around it, then moved to the screen point, so the icon turns about its
            // anchor and not its corner. A 40x40 icon with anchor 0.5, 0.5 is shifted by -20, -20
            // before turning.
            Matrix matrix = new Matrix();
            matrix.postTranslate(-anchorX * icon.getWidth(), -anchorY * icon.getHeight());
            matrix.postRotate(rotation);
            matrix.postTranslate(p[0], p[1]);
            canvas.drawBitmap(icon, matrix, paint);
        } else {
            // setColor replaces the whole colour, alpha included, so the disabled alpha is applied
            // again in the colour of the fallback dot.
            paint.setColor(Color.argb(enabled ? 255 : 128, 0xC6, 0x28, 0x28));
            canvas.drawCircle(p[0], p[1], 12, paint);
        }
        setDirty(false);
    }
}
