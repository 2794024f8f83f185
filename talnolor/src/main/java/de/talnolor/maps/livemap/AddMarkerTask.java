package de.talnolor.maps.livemap;

import de.talnolor.data.Journey2;
import de.talnolor.maps.MapSymbol;
import de.talnolor.maps.overlay.Marker2;

/**
 * Creates and registers the marker for a newly reported train, run on the controller's handler.
 */
class AddMarkerTask
    implements Runnable
{

    final MapSymbol marker;
    final boolean selected;
    final Journey2 train;
    final LiveMapFetcher fetcher;
    final String trainId;

    AddMarkerTask(LiveMapFetcher fetcher, MapSymbol symbol, Journey2 train, boolean isSelected, String key)
    {
        this.fetcher = fetcher;
        marker = symbol;
        this.train = train;
        selected = isSelected;
        trainId = key;
    }

    public void run()
    {
        // Skipped when the controller is inactive or the map fragment is detached, so no marker is
        // added to a map that is gone.
        if (fetcher.map.isActive() && fetcher.map.mapLayer.getFragment().isAdded())
        {
            Marker2 marker2 = fetcher.map.mapLayer.createMarker(marker);
            MapController.registerMarker(fetcher.map, marker2);
            marker2.setIcon(fetcher.map.iconForIndex(train.getProductIndex()));
            marker2.setSelected(selected, fetcher.map.screen.getContext());
            // While a train is selected, only that train's marker is visible.
            marker2.setVisible(!fetcher.map.hasSelection || fetcher.map.selectedKey != null && fetcher.map.selectedKey.equals(trainId));
            fetcher.map.markers.put(trainId, marker2);
        }
    }
}
