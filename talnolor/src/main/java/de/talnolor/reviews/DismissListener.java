package de.talnolor.reviews;

import android.content.DialogInterface;

/**
 * Tells the listener, if there is one, that the review dialog was dismissed.
 */
final class DismissListener implements DialogInterface.OnDismissListener {

	final ReviewDialogListener callback;

	DismissListener(ReviewDialogListener callback) {
		this.callback = callback;
	}

	@Override public void onDismiss(DialogInterface dialog) {
		if (callback != null) {
			callback.onDone();
		}
	}
}
