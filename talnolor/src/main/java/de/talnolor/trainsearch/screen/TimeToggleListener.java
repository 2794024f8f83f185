package de.talnolor.trainsearch.screen;

import android.view.View;

class TimeToggleListener implements View.OnClickListener {
	final TrainSearchRequestScreen screen;

	TimeToggleListener(TrainSearchRequestScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		// Stores the inverse, so checked means anyTime false, matching what updateView reads
		// back.
		screen.request.setAnyTime(! screen.timeCheckBox.isChecked());
		screen.updateView();
	}
}
