/*
 * Resets the form to the current moment. The controller clears date and time, and the any-flags of
 * the visible sections are set to false, so their checkboxes show as checked after updateView.
 */
package de.talnolor.trainsearch.screen;

import android.view.View;

class TimeNowClickListener implements View.OnClickListener {
	final TrainSearchRequestScreen screen;

	TimeNowClickListener(TrainSearchRequestScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		screen.requestController.setDateTime(null); // Reset date and time
		if (screen.timeVisible) screen.request.setAnyTime(false);
		if (screen.dateVisible) screen.request.setAnyDate(false);
		screen.updateView();
	}
}
