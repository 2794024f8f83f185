package de.talnolor.reviews;

import android.content.Context;

/**
 * The way the user's feedback is sent.
 */
public interface FeedbackAction {

	void sendFeedback(Context context);
}
