/*
 * Draws a group of stations on a canvas: a line through their screen positions, a dot at each
 * station and, when the group's count is above one, that count as text beside the last station.
 * Each setter that changes the drawing marks the item dirty, which through the inherited
 * OverlayItem asks the attached manager to redraw; draw clears the flag again. The short
 * constructor uses the stroke width as the dot radius and dark grey as the colour.
 */
package de.talnolor.maps.render.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.overlay.MarkerListener;
import de.talnolor.maps.view.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of stations drawn as a line with a dot at each station; sticky groups have their own
 * dot radius and colour.
 */
public class MapIcon extends OverlayItem {

    private final Context context;
    private final List<GeoPoint> stations;
    private float strokeWidth;
    private final int count;
    private float radius;
    private final int color;
    private float offset;
    private boolean labelsVisible = true;
    /**
     * Only stored and returned here; draw does not use it.
     */
    private MarkerListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapIcon(Context context, List<GeoPoint> stations, float strokeWidth, int count) {
        this(context, stations, strokeWidth, count, strokeWidth, Color.DKGRAY);
    }

    public MapIcon(Context context, List<GeoPoint> stations, float strokeWidth, int count, float radius, int color) {
        this.context = context;
        // The stations are copied, so later changes to the caller's list do not move the drawn
        // stations.
        this.stations = new ArrayList<>(stations);
        this.strokeWidth = strokeWidth;
        this.count = count;
        this.radius = radius;
        this.color = color;
    }

    public List<GeoPoint> getStations() {
        return stations;
    }

    public int getCount() {
        return count;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        setDirty(true);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        setDirty(true);
    }

    public void setOffset(float offset) {
        this.offset = offset;
        setDirty(true);
    }

    public void setLabelsVisible(boolean labelsVisible) {
        this.labelsVisible = labelsVisible;
        setDirty(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    public MarkerListener getListener() {
        return listener;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        // Screen position of the previous station. It is null until the first station, so no line
        // leads to the first dot.
        float[] last = null;
        for (GeoPoint station : stations) {
            float[] p = mapView.toScreen(station);
            // Shifts every point down by the offset, lines and dots alike: offset 4 moves a
            // station at y=100 to y=104.
            p[1] += offset;
            if (last != null) {
                canvas.drawLine(last[0], last[1], p[0], p[1], paint);
            }
            canvas.drawCircle(p[0], p[1], radius, paint);
            last = p;
        }
        // A label needs at least one drawn station and a count above one, so an empty list, or a
        // group with a count of one, shows no number. The text size is three radii and the text
        // starts two radii right of the last dot: radius 5 gives size 15 at x+10.
        if (labelsVisible && last != null && count > 1) {
            paint.setTextSize(radius * 3);
            canvas.drawText(String.valueOf(count), last[0] + radius * 2, last[1], paint);
        }
        // setDirty(false) does not call the manager, so clearing the flag after drawing triggers
        // no new redraw.
        setDirty(false);
    }
}
