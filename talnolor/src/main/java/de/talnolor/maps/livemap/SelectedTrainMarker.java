/*
 * Keeps at most one temporary, selected marker for a chosen non-station location on the MapState.
 * showMarker first removes any earlier marker. toggleMarker switches between showing a marker for
 * a location and clearing it.
 */
package de.talnolor.maps.livemap;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import de.talnolor.data.Location2;
import de.talnolor.maps.MapModel;
import de.talnolor.maps.PointType;
import de.talnolor.maps.layer.MapState;
import de.talnolor.maps.overlay.Marker2;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.LocationIconProvider;

public class SelectedTrainMarker
{

    private Location2 location;
    private Marker2 marker;
    /**
     * The marker currently on the map, while marker holds the last result of toggleMarker.
     * clearMarker resets both.
     */
    private Marker2 tempMarker;
    private MapState mapView;
    private Context context;
    private int markerDiameter;

    public SelectedTrainMarker(@NonNull Context context, @NonNull MapState mapState)
    {
        this.context = context;
        mapView = mapState;
        markerDiameter = context.getResources().getDimensionPixelSize(de.talnolor.android.R.dimen.haf_map_marker_default_diameter);
    }

    /**
     * Acts only when a marker is shown. It removes that marker through the location it was added
     * for.
     */
    private void clearMarker()
    {
        if (tempMarker != null)
        {
            tempMarker.setSelected(false, context);
            mapView.removeMarker(location);
            tempMarker = null;
            location = null;
            marker = null;
        }
    }

    public Marker2 showMarker(Location2 location)
    {
        clearMarker();
        // A null or station location shows nothing and returns null after the earlier marker is
        // cleared.
        if (location != null && !location.isStation())
        {
            LocationIconProvider iconProvider = new LocationIconProvider(context, location);
            // The location's icon is scaled to the default marker diameter read in the
            // constructor.
            Bitmap bitmap = BitmapUtils.scaleBitmap(context, iconProvider.getMapBitmap(14F), markerDiameter);
            MapModel model = new MapModel(location, bitmap, PointType.NORMAL);
            tempMarker = mapView.addMarker(model);
            tempMarker.setSelected(true, context);
            this.location = location;
        }
        return tempMarker;
    }

    public boolean hasMarker()
    {
        return location != null;
    }

    public Location2 getLocation()
    {
        return location;
    }

    /**
     * The first call shows a marker. The next call passes null to showMarker, which clears the
     * marker and returns null, so the following call shows one again.
     */
    public Marker2 toggleMarker(Location2 location)
    {
        if (marker == null)
        {
            marker = showMarker(location);
            if (marker != null)
            {
                marker.setSelected(true);
            }
        } else
        {
            marker = showMarker(null);
        }
        return marker;
    }

    /**
     * The parameter is not used; this returns the last result of toggleMarker.
     */
    public Marker2 getMarker(Location2 location)
    {
        return marker;
    }
}
