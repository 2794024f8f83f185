package de.talnolor.app;

import de.talnolor.reviews.ReviewManager;

/**
 * Puts the rating prompt into the start chain when the review manager says one is due.
 */
final class RatingPrompt {

    private RatingPrompt() {
    }

    static void showIfDue(TalnolorBaseApp app, RunnableChain chain) {
        ReviewManager reviewManager = ReviewManager.getInstance(app);
        if (reviewManager.shouldShowPrompt()) {
            chain.add(new RatingPromptTask(app, chain, reviewManager));
        }
    }
}
