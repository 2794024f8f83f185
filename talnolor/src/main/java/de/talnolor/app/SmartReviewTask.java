package de.talnolor.app;

import de.talnolor.reviews.ReviewManager;

/**
 * Records the app launch for the review prompt
 * and, if configured, shows the review dialog.
 */
class SmartReviewTask extends DelegatingRunnable {
    final TalnolorBaseApp app;

    SmartReviewTask(TalnolorBaseApp app, RunnableChain delegate) {
        super(delegate);
        this.app = app;
    }

    @Override
    public void run() {
        // Once initialized, execute() is never reached, so on later runs the chain stops here.
        if (!app.initialized) {
            // only run once
            app.initialized = true;

            ReviewManager reviewManager = ReviewManager.getInstance(app);
            boolean needsFeedback = reviewManager.recordEvent(1);
            // The dialog needs both SMARTREVIEW_AS_DIALOG set to 1 and recordEvent reporting that
            // feedback is due; otherwise the chain continues at once.
            if (AppConfig.getInstance().getBoolean("SMARTREVIEW_AS_DIALOG", false) && needsFeedback) {
                // show review dialog, the chain continues once it is done
                ReviewManager.showReviewDialog(app, new SmartReviewCallback(SmartReviewTask.this, reviewManager));
            } else {
                // Proceed to next chain item
                execute();
            }
        }
    }

}
