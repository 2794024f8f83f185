package de.talnolor.ui.planner.connection;

/**
 * Runs when the push screen saved: the details show the new subscription state.
 */
class SubscribeFinishedListener implements Runnable {
    final ConnectionDetailsPage page;

    SubscribeFinishedListener(final ConnectionDetailsPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.refreshDetails();
    }
}
