/*
 * Stores the picked location as the request's start stop, returns to the form screen and refreshes
 * its fields. The criterion argument is not used.
 */
package de.talnolor.trainsearch.screen;

import de.talnolor.data.Location2;
import de.talnolor.input.location.AddressPickCallback;

class StopSelectedListener implements AddressPickCallback {
	final TrainSearchRequestScreen screen;

	StopSelectedListener(TrainSearchRequestScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onLocationPicked(Location2 location, int criterion) {
		screen.request.setStartLocation(location);
		screen.talnolorContext.getApp().showScreen(screen, null, 9);
		screen.updateView();
	}
}
