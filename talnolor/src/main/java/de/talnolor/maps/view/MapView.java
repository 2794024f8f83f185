/*
 * A custom view that keeps the overlays, a camera of center and zoom, and a padding. It projects
 * geographic points to screen pixels with a web mercator projection and back again. Each visible
 * overlay's points are drawn as red dots joined in order by blue lines, and the OverlayManager's
 * items are drawn above them, lowest z-index first. Touches are turned into pans of the camera, or
 * into taps that are resolved to the nearest marker and passed to the event observer. Every camera
 * change goes to the observer as a MapMoveEvent. Access to the overlay list is synchronized on the
 * view, and access to the item list on the OverlayManager.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.maps.events.LocationSelectEvent;
import de.talnolor.maps.events.MapClickEvent;
import de.talnolor.maps.events.MapItemEvent;
import de.talnolor.maps.events.MapMoveEvent;
import de.talnolor.maps.listener.MapEventObserver;
import de.talnolor.maps.model.MapOverlay;
import de.talnolor.maps.overlays.LocationOverlay;
import de.talnolor.maps.render.item.OverlayItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The map renderer: it keeps the overlays, the camera (center and zoom) and the padding, and draws
 * the overlays' points plainly on a blank background. No map tiles are fetched.
 */
public class MapView extends View {

    private final List<MapOverlay> overlays = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The center holds latitude and longitude in millionths of a degree; the map starts at 0,0
     * with zoom 10 until setCamera is called.
     */
    private GeoPoint center = new GeoPoint(0, 0);
    private float zoom = 10;
    private boolean markerSelectionMode;
    private boolean enabled = true;
    /**
     * Holds left, top, right and bottom; the projections center the map inside the area this
     * padding leaves.
     */
    private final int[] mapPadding = new int[4];
    private final OverlayManager overlayManager = new OverlayManager(this);
    private MapEventObserver eventObserver;
    /**
     * The last finger position; it is updated on each drag step, so each move pans only by the
     * change since the previous event.
     */
    private float downX, downY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        paint.setStrokeWidth(6);
    }

    public View getView() {
        return this;
    }

    public OverlayManager getOverlayManager() {
        return overlayManager;
    }

    /**
     * Sets who is told of camera moves and taps on the map.
     */
    public void setEventObserver(MapEventObserver eventObserver) {
        this.eventObserver = eventObserver;
    }

    public synchronized void addOverlay(MapOverlay overlay) {
        // Null and an overlay already in the list are both ignored, so an overlay is never drawn
        // twice.
        if (overlay != null && !overlays.contains(overlay)) {
            overlays.add(overlay);
            invalidate();
        }
    }

    public synchronized boolean removeOverlay(MapOverlay overlay) {
        boolean removed = overlays.remove(overlay);
        if (removed) {
            invalidate();
        }
        return removed;
    }

    public synchronized boolean containsOverlay(MapOverlay overlay) {
        return overlays.contains(overlay);
    }

    /**
     * A copy is returned, so callers can walk it without holding the view's lock.
     */
    public synchronized List<MapOverlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public synchronized void clearOverlays() {
        overlays.clear();
        invalidate();
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public float getZoom() {
        return zoom;
    }

    public void setCamera(GeoPoint center, float zoom) {
        // A null center keeps the old center, while the zoom is always replaced.
        if (center != null) {
            this.center = center;
        }
        this.zoom = zoom;
        invalidate();
        // The observer hears every change, including each drag step and each resize.
        if (eventObserver != null) {
            eventObserver.onMapMoved(new MapMoveEvent(this.zoom, this.center));
        }
    }

    /**
     * Once laid out, the observer learns the area now in view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The same camera is set again so that the observer hears of the new size.
        setCamera(center, zoom);
    }

    /**
     * Centers the camera on the points and picks a zoom at which their span fits.
     */
    public void zoomTo(List<GeoPoint> points) {
        if (points == null || points.isEmpty()) {
            return;
        }
        // The bounds are in millionths of a degree, like GeoPoint's E6 values.
        int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
        for (GeoPoint p : points) {
            minLat = Math.min(minLat, p.getLatitudeE6());
            maxLat = Math.max(maxLat, p.getLatitudeE6());
            minLon = Math.min(minLon, p.getLongitudeE6());
            maxLon = Math.max(maxLon, p.getLongitudeE6());
        }
        // The span is at least 1000 (0.001 degree), so one point or a very tight cluster still
        // gives a finite zoom, of about 18.5.
        int span = Math.max(Math.max(maxLat - minLat, maxLon - minLon), 1000);
        // zoom 0 shows 360 degrees, each level halves the span
        float newZoom = (float) (Math.log(360e6 / span) / Math.log(2));
        // The center is the middle of the bounding box, and the zoom is clamped to the range 0 to
        // 20.
        setCamera(new GeoPoint((minLat + maxLat) / 2, (minLon + maxLon) / 2), Math.max(0, Math.min(20, newZoom)));
    }

    public boolean isMarkerSelectionMode() {
        return markerSelectionMode;
    }

    public void setMarkerSelectionMode(boolean markerSelectionMode) {
        this.markerSelectionMode = markerSelectionMode;
    }

    public boolean isMapEnabled() {
        return enabled;
    }

    public void setMapEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        mapPadding[0] = left;
        mapPadding[1] = top;
        mapPadding[2] = right;
        mapPadding[3] = bottom;
        invalidate();
    }

    public int getMapPadding() {
        return mapPadding[0];
    }

    /**
     * Screen position of a point with the current camera (web mercator, 256 px tiles).
     */
    public float[] toScreen(GeoPoint point) {
        // The world is 256 pixels wide at zoom 0 and twice as wide at each further level.
        double scale = 256 * Math.pow(2, zoom);
        double x = (point.getLongitudeE6() - center.getLongitudeE6()) / 360e6 * scale;
        // Screen y grows downward, so the point's mercator value is subtracted from the center's;
        // a mercator height of 2π spans the whole world.
        double y = (mercator(center.getLatitudeE6()) - mercator(point.getLatitudeE6())) * scale / (2 * Math.PI);
        int w = getWidth() - mapPadding[0] - mapPadding[2];
        int h = getHeight() - mapPadding[1] - mapPadding[3];
        // The camera center falls in the middle of the padded area. For example, with a width of
        // 1000 and left and right padding of 100, w is 800 and the center lands at x = 100 + 400 =
        // 500.
        return new float[]{(float) (mapPadding[0] + w / 2.0 + x), (float) (mapPadding[1] + h / 2.0 + y)};
    }

    /**
     * The geographic position of a screen point with the current camera.
     */
    public GeoPoint fromScreen(float sx, float sy) {
        double scale = 256 * Math.pow(2, zoom);
        int w = getWidth() - mapPadding[0] - mapPadding[2];
        int h = getHeight() - mapPadding[1] - mapPadding[3];
        // This inverts toScreen: it takes the offset from the middle of the padded area, then
        // turns it into degrees and a mercator value.
        double x = sx - mapPadding[0] - w / 2.0;
        double y = sy - mapPadding[1] - h / 2.0;
        double lon = center.getLongitudeE6() / 1e6 + x / scale * 360.0;
        double merc = mercator(center.getLatitudeE6()) - y * 2 * Math.PI / scale;
        // This is the inverse mercator, lat = 2·atan(e^y) − π/2.
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(merc)) - Math.PI / 2);
        return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
    }

    /**
     * The south-west and north-east corners of the visible map.
     */
    public GeoPoint[] getVisibleCorners() {
        // Because screen y grows downward, the bottom-left corner is the south-west one and the
        // top-right corner is the north-east one.
        GeoPoint a = fromScreen(0, getHeight());
        GeoPoint b = fromScreen(getWidth(), 0);
        return new GeoPoint[]{a, b};
    }

    /**
     * The location or item (a train) whose marker is nearest to the screen point, within a
     * finger's reach (24 dp), or null. Markers drawn later lie on top and win a tie.
     */
    private synchronized Object findMarker(float sx, float sy) {
        // The 24 dp reach is converted to pixels. Distances are compared as squares, so no square
        // root is needed.
        float reach = 24 * getResources().getDisplayMetrics().density;
        Object hit = null;
        float best = reach * reach;
        List<Object> markers = new ArrayList<>();
        // Locations come only from visible LocationOverlays. The manager's items are appended
        // after them, in z-index order.
        for (MapOverlay overlay : overlays) {
            if (overlay instanceof LocationOverlay && overlay.isVisible()) {
                markers.addAll(((LocationOverlay) overlay).getLocations());
            }
        }
        markers.addAll(overlayManager.getItems());
        for (Object marker : markers) {
            // A Location2 gives its geo point, and a render-item MapOverlay gives its location;
            // any other entry, or one with no point, is skipped.
            GeoPoint point = marker instanceof Location2 ? ((Location2) marker).getGeoPoint()
                    : marker instanceof de.talnolor.maps.render.item.MapOverlay
                    ? ((de.talnolor.maps.render.item.MapOverlay) marker).getLocation() : null;
            if (point == null) {
                continue;
            }
            float[] p = toScreen(point);
            float d = (p[0] - sx) * (p[0] - sx) + (p[1] - sy) * (p[1] - sy);
            if (d <= best) {
                best = d;
                hit = marker;
            }
        }
        return hit;
    }

    /**
     * A drag moves the map; a tap on a marker selects its location, one on an item (a train) is told
     * as a map item, a tap elsewhere is a click on the map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unhandled, so a disabled map neither pans nor reports
        // taps.
        if (!enabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // Handling the down event is what lets this view receive the move and up events of
                // the same gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once the finger has gone past the touch slop on either axis, dragging stays true
                // for the rest of the gesture, so small later moves still pan.
                if (dragging || Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    dragging = true;
                    GeoPoint from = fromScreen(downX, downY);
                    GeoPoint to = fromScreen(event.getX(), event.getY());
                    downX = event.getX();
                    downY = event.getY();
                    // The center moves by the geographic difference between the previous and the
                    // current finger position, so the map follows the finger. A move to the right
                    // gives a larger longitude for the current point, which lowers the center's
                    // longitude.
                    setCamera(new GeoPoint(center.getLatitudeE6() + from.getLatitudeE6() - to.getLatitudeE6(),
                            center.getLongitudeE6() + from.getLongitudeE6() - to.getLongitudeE6()), zoom);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that became a drag reports no tap, and nothing is reported when no
                // observer is set.
                if (!dragging && eventObserver != null) {
                    Object marker = findMarker(event.getX(), event.getY());
                    if (marker instanceof Location2) {
                        eventObserver.onLocationSelected(new LocationSelectEvent((Location2) marker));
                    } else if (marker != null) {
                        eventObserver.onMapItem(new MapItemEvent(marker));
                    } else {
                        eventObserver.onMapClick(new MapClickEvent(fromScreen(event.getX(), event.getY())));
                    }
                }
                // A click is performed on every release, whether the gesture was a drag or a tap.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private static double mercator(int latitudeE6) {
        double lat = Math.toRadians(latitudeE6 / 1e6);
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The whole canvas is filled on each draw before anything else is painted.
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xE4));
        for (MapOverlay overlay : overlays) {
            if (!overlay.isVisible()) {
                continue;
            }
            float[] last = null;
            // Points are joined in list order; the line to a point is drawn before that point's
            // dot, so the dot covers the line's end.
            for (GeoPoint point : overlay.getPoints()) {
                float[] p = toScreen(point);
                // The paint is shared, so its color is set again before each line and each dot.
                paint.setColor(Color.rgb(0x1E, 0x5A, 0xA8));
                if (last != null) {
                    canvas.drawLine(last[0], last[1], p[0], p[1], paint);
                }
                paint.setColor(Color.rgb(0xC6, 0x28, 0x28));
                canvas.drawCircle(p[0], p[1], 10, paint);
                last = p;
            }
        }
        // Items are drawn after all overlays and in ascending z-index, so a higher index is
        // painted on top.
        for (OverlayItem item : overlayManager.getItems()) {
            item.draw(canvas, this);
        }
    }

    /**
     * The items (markers, station groups) drawn on top of the overlays, lowest z-index first.
     */
    public static class OverlayManager {
        private final MapView view;
        private final List<OverlayItem> items = new ArrayList<>();

        OverlayManager(MapView view) {
            this.view = view;
        }

        /**
         * An item already in the list is ignored, so attach runs only for newly added items.
         */
        public synchronized void addItem(OverlayItem item) {
            if (!items.contains(item)) {
                items.add(item);
                item.attach(this);
                invalidate();
            }
        }

        public synchronized void removeItem(OverlayItem item) {
            // The view is redrawn only when the item was actually in the list.
            if (items.remove(item)) {
                invalidate();
            }
        }

        /**
         * The items sorted by z-index.
         */
        public synchronized List<OverlayItem> getItems() {
            // A sorted copy is returned, so the stored order is left as it is. Collections.sort is
            // stable, so items with equal z-index keep the order in which they were added.
            List<OverlayItem> sorted = new ArrayList<>(items);
            Collections.sort(sorted, new Comparator<OverlayItem>() {
                @Override
                public int compare(OverlayItem a, OverlayItem b) {
                    return a.getZIndex() < b.getZIndex() ? -1 : (a.getZIndex() == b.getZIndex() ? 0 : 1);
                }
            });
            return sorted;
        }

        public void invalidate() {
            // Unlike invalidate, postInvalidate may be called from any thread, so items can change
            // off the main thread.
            view.postInvalidate();
        }
    }
}
