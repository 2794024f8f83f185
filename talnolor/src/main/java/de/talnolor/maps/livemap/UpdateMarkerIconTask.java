/*
 * A Runnable that sets a marker's icon, if one was given, and then its selected flag, using the
 * context reached through the fetcher's controller.
 */
package de.talnolor.maps.livemap;

import android.graphics.Bitmap;

import de.talnolor.maps.overlay.Marker2;

/**
 * Gives a train marker its new icon, on the handler thread.
 */
class UpdateMarkerIconTask
    implements Runnable
{

    final LiveMapFetcher fetcher;
    final Marker2 marker;
    final boolean selected;
    final Bitmap icon;

    UpdateMarkerIconTask(LiveMapFetcher fetcher, Marker2 marker, boolean isSelected, Bitmap bitmap)
    {
        this.fetcher = fetcher;
        this.marker = marker;
        selected = isSelected;
        icon = bitmap;
    }

    public void run()
    {
        // A null bitmap keeps the marker's current icon, while its selection is still updated.
        if (icon != null)
        {
            marker.setIcon(icon);
        }
        marker.setSelected(selected, fetcher.map.screen.getContext());
    }
}
