/*
 * Main-looper task that copies the adapter's loading flag into its empty view's progress mode.
 */
package de.talnolor.ui.location.lines;

class ProductLinesRefreshTask implements Runnable {
    final ProductLinesAdapter owner;

    ProductLinesRefreshTask(ProductLinesAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.emptyView.setProgressMode(owner.loading);
    }
}
