/*
 * Decides whether a geographic point falls inside the configured map area, and draws the bitmap of
 * a selected map marker. The bounds check reads its rectangle from app configuration on every
 * call; the marker drawing uses the model's icon and resource sizes and colours, sharing only the
 * scale constant with it.
 */
package de.talnolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapModel;
import de.talnolor.maps.overlays.MapConfig;

import java.util.Locale;

/**
 * Images and bounds of map items.
 */
public class ImageUtils {

    /** Size of a selected marker relative to its normal icon. */
    private static final float SELECTED_SCALE = 1.25f;

    /**
     * Whether the point lies in the area of the map mode: MAP_&lt;MODE&gt;_BOUNDS, else MAP_BOUNDS,
     * each "minLat:minLon:maxLat:maxLon" in micro degrees. Without configured bounds every point
     * is inside; no point is never inside.
     */
    public static boolean isInMapBounds(GeoPoint point, MapConfig config) {
        if (point == null) {
            return false;
        }
        String bounds = null;
        if (config != null) {
            // The mode name is upper-cased with a fixed locale, so mode "x" reads MAP_X_BOUNDS; an
            // empty mode-specific value falls through to MAP_BOUNDS.
            bounds = AppConfig.getInstance().getStringOrNull("MAP_" + config.getMode().toUpperCase(Locale.US) + "_BOUNDS");
        }
        if (bounds == null || bounds.length() == 0) {
            bounds = AppConfig.getInstance().getStringOrNull("MAP_BOUNDS");
        }
        if (bounds == null || bounds.length() == 0) {
            return true;
        }
        String[] parts = bounds.split(":");
        // A value without exactly four parts is treated like no bounds, so the point counts as
        // inside.
        if (parts.length != 4) {
            return true;
        }
        try {
            int minLat = Integer.parseInt(parts[0].trim());
            int minLon = Integer.parseInt(parts[1].trim());
            int maxLat = Integer.parseInt(parts[2].trim());
            int maxLon = Integer.parseInt(parts[3].trim());
            // All edges are inclusive: with minLat 47000000, a point at latitude 47000000 is
            // inside.
            return point.getLatitudeE6() >= minLat && point.getLatitudeE6() <= maxLat
                    && point.getLongitudeE6() >= minLon && point.getLongitudeE6() <= maxLon;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * The model's icon enlarged and ringed in the primary colour; a ringed dot without an icon.
     */
    public static Bitmap createSelectedMarkerIcon(Context context, MapModel model) {
        Bitmap icon = model != null ? model.getIcon() : null;
        int baseSize = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_size);
        int width = icon != null ? icon.getWidth() : baseSize;
        int height = icon != null ? icon.getHeight() : baseSize;
        // The square side comes from the larger icon edge, so a 40x32 icon gives 50; it is at
        // least 1 because a bitmap with an empty side cannot be created.
        int size = Math.max(1, Math.round(Math.max(width, height) * SELECTED_SCALE));

        Bitmap selected = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(selected);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.haf_primary));
        paint.setStyle(Paint.Style.STROKE);
        float stroke = Math.max(2f, size / 12f);
        paint.setStrokeWidth(stroke);
        // The radius shrinks by half the stroke so the ring stays inside the bitmap; at side 50
        // the stroke is about 4.2.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - stroke / 2, paint);
        if (icon != null) {
            // Scaling by 1.25 times 0.8 keeps the icon at its own size, so the 40x32 icon is
            // centred at offset 5,9 inside the ring.
            Bitmap scaled = Bitmap.createScaledBitmap(icon, Math.max(1, Math.round(width * SELECTED_SCALE * 0.8f)),
                    Math.max(1, Math.round(height * SELECTED_SCALE * 0.8f)), true);
            canvas.drawBitmap(scaled, (size - scaled.getWidth()) / 2f, (size - scaled.getHeight()) / 2f, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(size / 2f, size / 2f, size / 4f, paint);
        }
        return selected;
    }
}
