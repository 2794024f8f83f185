package de.talnolor.reviews.view;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {

	final SmartReviewView view;

	CloseButtonListener(SmartReviewView view) {
		this.view = view;
	}

	/**
	 * Closing ends the prompt in every state.
	 */
	@Override public void onClick(View v) {
		view.dismissReview();
	}

}
