/*
 * Abstract base for drawing a list of stop entries into one widget row's RemoteViews within a
 * given pixel width and height.
 */
package de.talnolor.widget.departurerow;

import android.widget.RemoteViews;

import de.talnolor.data.StopEntry;

import java.util.List;

public abstract class DepartureRenderer {

    protected DepartureRenderer() {
    }

    public abstract void render(RemoteViews view, List<StopEntry> products, int availableWidth, int availableHeight);

}
