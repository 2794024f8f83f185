package de.talnolor.maps.overlays;

import android.content.Context;

import de.talnolor.data.Location2;
import de.talnolor.data.request.journey.JourneyRequest;

import java.util.List;

/**
 * Loads the locations of a map layer for the area of a request.
 */
public interface LayerSource {

    List<Location2> loadItems(Context context, JourneyRequest request);
}
