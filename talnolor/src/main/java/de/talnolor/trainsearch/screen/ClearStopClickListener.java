package de.talnolor.trainsearch.screen;

import android.view.View;

import de.talnolor.data.Location2;

class ClearStopClickListener implements View.OnClickListener {
	final TrainSearchRequestScreen screen;

	ClearStopClickListener(TrainSearchRequestScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		// Clearing the stop empties the stop field after updateView.
		screen.request.setStartLocation((Location2)null);
		screen.updateView();
	}
}
