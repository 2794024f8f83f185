/*
 * Handles the positive button of the review view: the start prompt moves on to the store prompt,
 * the store and Google-conform prompts open the store page, the feedback prompt sends feedback
 * mail, and a hidden view ignores taps.
 */
package de.talnolor.reviews.view;

import android.view.View;

import de.talnolor.reviews.ReviewManager;

class PositiveButtonListener implements View.OnClickListener {

	final SmartReviewView view;

	PositiveButtonListener(SmartReviewView view) {
		this.view = view;
	}

	@Override public void onClick(View v) {
		switch (view.state) {
			case SmartReviewView.START_PROMPT: {
				view.setState(SmartReviewView.STORE_PROMPT);
				break;
			}
			case SmartReviewView.STORE_PROMPT:
			// The action runs before dismissReview, so the store page or mail app opens even
			// though the prompt is then hidden and logged.
			case SmartReviewView.GOOGLE_PROMPT: {
				ReviewManager.openStorePage(view.getContext());
				view.dismissReview();
				break;
			}
			case SmartReviewView.FEEDBACK_PROMPT: {
				ReviewManager.sendFeedback(view.getContext());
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
