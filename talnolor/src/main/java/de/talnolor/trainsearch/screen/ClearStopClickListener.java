/*
 * Click handler that clears the start stop from the shared request and refreshes the form, which
 * empties the stop field.
 */
package de.talnolor.trainsearch.screen;

import android.view.View;

class ClearStopClickListener implements View.OnClickListener {
	final TrainSearchRequestScreen screen;

	ClearStopClickListener(TrainSearchRequestScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		screen.request.setStartLocation(null);
		screen.updateView();
	}
}
