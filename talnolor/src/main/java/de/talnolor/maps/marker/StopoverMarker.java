/*
 * Places a MapModel's location on the map as a marker with no map symbol and no info window. The
 * marker is disabled when the model's point type is STOPOVER. Selecting it swaps in a generated
 * selected icon and raises its z-index.
 */
package de.talnolor.maps.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import de.talnolor.maps.MapModel;
import de.talnolor.maps.MapSymbol;
import de.talnolor.maps.PointType;
import de.talnolor.maps.livemap2.InfoWindow;
import de.talnolor.maps.state.layer.MapMarker;
import de.talnolor.utils.ImageUtils;

public class StopoverMarker extends BaseMarker {

    private final MapModel mapModel;

    public StopoverMarker(Context c, @NonNull MapModel mm, Bitmap icon, @NonNull MapMarker marker) {
        super(c, icon, marker, mm.getLocation().getGeoPoint(), mm.getLocation().getName(),
                mm.getPointType() != PointType.STOPOVER);
        this.mapModel = mm;

        // setZIndex() also refreshes the layer, which the super constructor has just stored.
        setZIndex(this.mapModel.getZIndex());
    }

    @Override
    public MapModel getMapModel() {
        return mapModel;
    }

    @Override
    public MapSymbol getOverlay() {
        // With no symbol, InfoWindow.updateBounds() finds no journey for this marker and returns
        // false.
        return null;
    }


    @Override
    public void setLayerIndex(int i, Context context) {
    }

    @Override
    public InfoWindow getInfoWindow() {
        return null;
    }


    @Override
    public void setSelected(boolean b, Context context) {
        super.setSelected(b, context);

        if (b) {
            setIcon(ImageUtils.createSelectedMarkerIcon(context, this.mapModel));
            // Raises the z-index 487 above its current value, so selecting twice without
            // deselecting adds it twice; deselecting restores the model's own z-index.
            setZIndex(getZIndex() + 487);
        } else {
            // Without a model icon, the selected icon stays in place.
            if (mapModel.getIcon() != null) {
                setIcon(this.mapModel.getIcon());
            }
            setZIndex(this.mapModel.getZIndex());
        }

    }


}
