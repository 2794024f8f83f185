package de.talnolor.trainsearch.screen;

import android.view.View;

class DateToggleListener implements View.OnClickListener {
	final TrainSearchRequestScreen screen;

	DateToggleListener(TrainSearchRequestScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		// Stores the inverse, so checked means anyDate false, matching what updateView reads
		// back.
		screen.request.setAnyDate(! screen.dateCheckBox.isChecked());
		screen.updateView();
	}
}
