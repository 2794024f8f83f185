package de.talnolor.trainsearch.screen;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the train code of the request in step with the input field.
 */
class TrainCodeWatcher implements TextWatcher {
	final TrainSearchRequestScreen screen;

	TrainCodeWatcher(TrainSearchRequestScreen screen) {
		this.screen = screen;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		screen.request.setTrainCode(s.toString().trim());
	}
}
