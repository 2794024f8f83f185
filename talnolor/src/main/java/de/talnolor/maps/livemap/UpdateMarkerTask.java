/*
 * Applies one step of the position updater on the controller's handler. It moves the marker, sets
 * the icon for the index getPosition returned, refreshes the selected state and visibility, and
 * registers the marker again with the controller.
 */
package de.talnolor.maps.livemap;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey2;
import de.talnolor.maps.overlay.Marker2;

class UpdateMarkerTask
    implements Runnable
{

    final int index;
    final Marker2 marker;
    final GeoPoint point;
    final Journey2 train;
    final MarkerPositionUpdater updater;

    UpdateMarkerTask(MarkerPositionUpdater updater, Marker2 marker, GeoPoint point, int iconIndex, Journey2 train)
    {
        this.updater = updater;
        this.marker = marker;
        this.point = point;
        index = iconIndex;
        this.train = train;
    }

    public void run()
    {
        marker.setPosition(point);
        marker.setIcon(updater.map.iconForIndex(index));
        String key = MapController.keyFor(updater.map, train);
        boolean selected;
        // Selection is judged by the key recomputed from the train, the same key the marker map
        // uses.
        if (updater.map.selectedKey != null && updater.map.selectedKey.equals(key))
        {
            selected = true;
        } else
        {
            selected = false;
        }
        marker.setSelected(selected, updater.map.screen.getContext());
        // Same visibility rule as for a new marker: visible with no selection, or when this train
        // is the selected one.
        marker.setVisible(!updater.map.hasSelection || updater.map.selectedKey != null && updater.map.selectedKey.equals(key));
        MapController.registerMarker(updater.map, marker);
        // Only for the selected train: markerSelector is given the marker stored under
        // selectedKey.
        if (selected)
        {
            updater.map.markerSelector.updateJourney((Marker2)updater.map.markers.get(updater.map.selectedKey));
        }
    }
}
