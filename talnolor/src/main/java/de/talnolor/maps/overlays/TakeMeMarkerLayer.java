/*
 * Builds map markers for a list of take-me-there items. Each marker uses an icon from
 * TakeMeThereIconFactory, scaled against a maximum diameter read from a dimension resource.
 * Markers are placed one z step below their default z-index.
 */
package de.talnolor.maps.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.takeme.TakeMeThereItem;
import de.talnolor.maps.MapLayerListener;
import de.talnolor.maps.MapModel;
import de.talnolor.maps.PointType;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.TakeMeThereIconFactory;

import java.util.List;
import java.util.Vector;

class TakeMeMarkerLayer extends MarkerLayer {
    private final List<TakeMeThereItem> takeMeItems;
    private final int maxDiameter;

    TakeMeMarkerLayer(Context context, List<TakeMeThereItem> list, MapLayerListener mapLayerListener) {
        super(context, mapLayerListener);
        this.takeMeItems = list;
        this.maxDiameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_takeme_marker_max_diameter);
    }

    @Override // de.talnolor.maps.overlays.MarkerLayer
    protected void createMarkers() {
        // Both lists are recreated on each call, but only markers is filled; items stays empty.
        this.items = new Vector();
        this.markers = new Vector();
        for (TakeMeThereItem takeMeThereItem : this.takeMeItems) {
            TakeMeThereIconFactory takeMeThereIconFactory = new TakeMeThereIconFactory(this.context);
            Drawable drawable = takeMeThereIconFactory.createIcon(takeMeThereItem);
            if (drawable == null) {
                // Items without an icon get the placeholder drawable instead.
                drawable = ContextCompat.getDrawable(this.context, R.drawable.haf_emoji_placeholder);
            }
            // maxDiameter is read once, in pixels, in the constructor.
            Bitmap scaleDrawable = BitmapUtils.scaleDrawable(this.context, drawable, this.maxDiameter);
            MapModel mapModel = new MapModel(takeMeThereItem.getLocation(), scaleDrawable, PointType.NORMAL);
            // Lowered by 1 so that these markers sit beneath markers that keep the default
            // z-index.
            mapModel.setZIndex(mapModel.getZIndex() - 1.0f);
            this.markers.add(mapModel);
        }
    }
}
