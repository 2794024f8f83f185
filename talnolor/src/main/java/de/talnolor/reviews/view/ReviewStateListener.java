/*
 * Callback that receives each new state of the review view after it changes.
 */
package de.talnolor.reviews.view;

public interface ReviewStateListener {

	void onStateChanged(int newState);

}
