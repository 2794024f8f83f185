/*
 * Removes a marker that the position updater found out of bounds, inactive or with a disabled
 * product, from both the map layer and the marker map, unless its train is the selected one.
 */
package de.talnolor.maps.livemap;

import de.talnolor.data.Journey2;

class RemoveStaleMarkerTask
    implements Runnable
{

    final Journey2 train;
    final MarkerPositionUpdater updater;
    final String key;

    RemoveStaleMarkerTask(MarkerPositionUpdater updater, Journey2 train, String markerKey)
    {
        this.updater = updater;
        this.train = train;
        key = markerKey;
    }

    public void run()
    {
        // Unlike RemoveMarkerTask, this runs without checking that the map fragment is added.
        if (updater.map.selectedKey == null || !updater.map.selectedKey.equals(MapController.keyFor(updater.map, train)))
        {
            updater.map.mapLayer.removeMarker(train);
            updater.map.markers.remove(key);
        }
    }
}
