package de.talnolor.android;

/**
 * Clicks the action button of a dialog whose timeout has passed, if the dialog is still shown.
 */
class TimeoutClickRunnable implements Runnable {

    final DialogBuilder builder;

    TimeoutClickRunnable(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        if (builder.isShowing()) {
            builder.actionButton.performClick();
        }
    }
}
