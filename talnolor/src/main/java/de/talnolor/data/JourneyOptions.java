package de.talnolor.data;

import de.talnolor.data.callback.RequestCallback;
import de.talnolor.net.RequestTaskFactory;

/**
 * A part of a journey whose route geometry is loaded on demand.
 */
public interface JourneyOptions {

	boolean isLoaded();

	void load(RequestTaskFactory factory, RequestCallback callback);

	void setGeoLine(GeoLineBuilder.GeoLine geoLine);
}
