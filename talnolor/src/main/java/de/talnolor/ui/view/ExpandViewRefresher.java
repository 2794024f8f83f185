/*
 * Runnable that calls the expand view's updateContent, so the refresh can be posted to run later.
 */
package de.talnolor.ui.view;

/**
 * Runnable to update the ExpandView.
 */
class ExpandViewRefresher implements Runnable {
    final ExpandView view;

    ExpandViewRefresher(ExpandView expandView) {
        this.view = expandView;
    }

    @Override
    public void run() {
        this.view.updateContent();
    }
}
