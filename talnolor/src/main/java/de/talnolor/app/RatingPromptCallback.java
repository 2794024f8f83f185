package de.talnolor.app;

import de.talnolor.reviews.ReviewDialogListener;

class RatingPromptCallback implements ReviewDialogListener {

    final RatingPromptTask task;

    RatingPromptCallback(RatingPromptTask task) {
        this.task = task;
    }

    @Override
    public void onDone() {
        // recorded first, so the prompt is not due again at once
        task.reviewManager.recordFeedbackPrompt();
        task.execute();
    }
}
