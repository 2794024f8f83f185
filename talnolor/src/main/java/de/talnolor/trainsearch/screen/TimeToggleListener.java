package de.talnolor.trainsearch.screen;

import android.view.View;

class TimeToggleListener implements View.OnClickListener {
	final TrainSearchRequestScreen screen;

	TimeToggleListener(TrainSearchRequestScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		// Stores the inverse, so checked means wheelchair2 false, matching what updateView reads
		// back.
		screen.request.setWheelchair2(! screen.timeCheckBox.isChecked());
		screen.updateView();
	}
}
