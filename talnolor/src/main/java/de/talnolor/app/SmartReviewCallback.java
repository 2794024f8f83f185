/*
 * When the review dialog reports it is done, records the feedback prompt and then continues the
 * SmartReviewTask's chain.
 */
package de.talnolor.app;

import de.talnolor.reviews.ReviewDialogListener;
import de.talnolor.reviews.ReviewManager;

class SmartReviewCallback implements ReviewDialogListener {
    final SmartReviewTask task;
    final ReviewManager dialog;

    SmartReviewCallback(SmartReviewTask task, ReviewManager dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onDone() {
        dialog.recordFeedbackPrompt();
        task.execute();
    }
}
