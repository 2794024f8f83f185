/*
 * Closes the dialog that hosts a review view once that view reports the hidden state; any other
 * state change leaves the dialog open.
 */
package de.talnolor.reviews;

import android.support.v7.app.AlertDialog;

import de.talnolor.reviews.view.ReviewStateListener;
import de.talnolor.reviews.view.SmartReviewView;

final class DialogStateListener implements ReviewStateListener {

	final AlertDialog dialog;

	DialogStateListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override public void onStateChanged(int state) {
		if (state == SmartReviewView.HIDDEN) {
			dialog.dismiss();
		}
	}

}
