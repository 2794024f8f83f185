/*
 * On each review state change, the review view recomputes its visibility through computeVisibility
 * and applies it; the reported state number is not read here.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.reviews.view.ReviewStateListener;
import de.talnolor.reviews.view.SmartReviewView;

class ReviewVisibilityListener implements ReviewStateListener {

    final ConnectionRequestScreen planner;

    final SmartReviewView reviewView;


    ReviewVisibilityListener(ConnectionRequestScreen connectionRequestScreen, SmartReviewView smartReviewView) {
        this.planner = connectionRequestScreen;
        this.reviewView = smartReviewView;
    }

    @Override
    public void onStateChanged(int state) {
        this.reviewView.setVisibility(this.reviewView.computeVisibility());
    }
}
