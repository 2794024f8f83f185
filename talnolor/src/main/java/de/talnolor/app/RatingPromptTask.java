package de.talnolor.app;

import de.talnolor.reviews.ReviewManager;

/**
 * Shows the review dialog; the chain goes on once it is done.
 */
class RatingPromptTask extends DelegatingRunnable {

    final TalnolorBaseApp app;
    final ReviewManager reviewManager;

    RatingPromptTask(TalnolorBaseApp app, RunnableChain chain, ReviewManager reviewManager) {
        super(chain);
        this.app = app;
        this.reviewManager = reviewManager;
    }

    @Override
    public void run() {
        ReviewManager.showReviewDialog(app, new RatingPromptCallback(this));
    }
}
