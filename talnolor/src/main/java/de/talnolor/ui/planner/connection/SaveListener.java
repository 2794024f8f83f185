package de.talnolor.ui.planner.connection;

/**
 * Runs when the push screen saved: the details show the new subscription state.
 */
class SaveListener implements Runnable {
    final ConnectionDetailsPage page;

    SaveListener(final ConnectionDetailsPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.refreshDetails();
    }
}
