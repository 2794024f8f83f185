/*
 * Click handler that sets the request's via name to the configured UIC filter when the country box
 * is checked, or to null when it is not.
 */
package de.talnolor.trainsearch.screen;

import android.view.View;

class CountryToggleListener implements View.OnClickListener {
	final TrainSearchRequestScreen screen;

	CountryToggleListener(TrainSearchRequestScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		screen.request.setViaName(screen.countryCheckBox.isChecked() ? screen.uicFilter : null);
	}
}
