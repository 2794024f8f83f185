/*
 * Handles the negative button of the review view: the start prompt moves on to the feedback
 * prompt, the feedback or store prompt dismisses the review, and taps after hiding are ignored.
 */
package de.talnolor.reviews.view;

import android.view.View;

class NegativeButtonListener implements View.OnClickListener {

	final SmartReviewView view;

	NegativeButtonListener(SmartReviewView view) {
		this.view = view;
	}

	@Override public void onClick(View v) {
		switch (view.state) {
			case SmartReviewView.START_PROMPT: {
				view.setState(SmartReviewView.FEEDBACK_PROMPT);
				break;
			}
			case SmartReviewView.FEEDBACK_PROMPT:
			case SmartReviewView.STORE_PROMPT: {
				view.dismissReview();
				break;
			}
			case SmartReviewView.HIDDEN: {
				break;
			}
			default: {
				throw new IllegalArgumentException("Illegal value for state: " + view.state);
			}
		}
	}

}
