package de.talnolor.reviews;

/**
 * Hears when the review dialog is gone, however it was closed.
 */
public interface ReviewDialogListener {

	void onDone();
}
