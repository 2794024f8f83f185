/*
 * Removes a marker that the fetcher found missing from the latest answer. It runs on the
 * controller's handler and skips the selected train and a map fragment that is no longer added.
 */
package de.talnolor.maps.livemap;

import de.talnolor.data.Journey2;

class RemoveMarkerTask
    implements Runnable
{

    final Journey2 train;
    final String key;
    final LiveMapFetcher fetcher;

    RemoveMarkerTask(LiveMapFetcher fetcher, Journey2 train, String markerKey)
    {
        this.fetcher = fetcher;
        this.train = train;
        key = markerKey;
    }

    public void run()
    {
        // The key is recomputed from the journey, so the selected train keeps its marker even
        // while it is absent from the results.
        if ((fetcher.map.selectedKey == null || !fetcher.map.selectedKey.equals(MapController.keyFor(fetcher.map, train))) && fetcher.map.mapLayer.getFragment().isAdded())
        {
            fetcher.map.mapLayer.removeMarker(train);
            fetcher.map.markers.remove(key);
        }
    }
}
