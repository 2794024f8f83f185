/*
 * Creates the map marker for one train newly found by LiveMapFetcher, runs through the
 * controller's handler, and stores the marker under the train's key so the next fetch updates that
 * marker instead of adding another.
 */
package de.talnolor.maps.livemap;

import de.talnolor.data.Journey2;
import de.talnolor.maps.MapSymbol;
import de.talnolor.maps.overlay.Marker2;

class AddMarkerTask
    implements Runnable
{

    final MapSymbol symbol;
    final boolean selected;
    final Journey2 train;
    final LiveMapFetcher fetcher;
    final String trainId;

    AddMarkerTask(LiveMapFetcher fetcher, MapSymbol symbol, Journey2 train, boolean isSelected, String key)
    {
        this.fetcher = fetcher;
        this.symbol = symbol;
        this.train = train;
        selected = isSelected;
        trainId = key;
    }

    public void run()
    {
        // Does nothing once the controller is inactive or the map fragment is no longer added, so
        // a task queued before the map went away adds no marker.
        if (fetcher.map.isActive() && fetcher.map.mapLayer.getFragment().isAdded())
        {
            Marker2 marker = fetcher.map.mapLayer.createMarker(symbol);
            MapController.registerMarker(fetcher.map, marker);
            marker.setIcon(fetcher.map.iconForIndex(train.getProductIndex()));
            marker.setSelected(selected, fetcher.map.screen.getContext());
            // The marker is visible when there is no selection, or when this train's key equals
            // the selected key.
            marker.setVisible(!fetcher.map.hasSelection || fetcher.map.selectedKey != null && fetcher.map.selectedKey.equals(trainId));
            fetcher.map.markers.put(trainId, marker);
        }
    }
}
