/*
 * Receives connection search results for the details page. Exceptions, request errors and
 * cancellation become a message on the page, and a finished search hides the loading indicator.
 * Scroll results and a loaded list are applied by runnables posted to the UI thread, which reach
 * the page through this callback's planner field.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.android.R;
import de.talnolor.app.RequestException;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionCallbackAdapter;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.utils.ErrorMessageResolver;

class SearchCallback extends ConnectionCallbackAdapter {
    final ConnectionDetailsPage planner;

    SearchCallback(ConnectionDetailsPage connectionDetailsPage) {
        this.planner = connectionDetailsPage;
    }

    @Override
    public void onException(RequestException requestException) {
        this.planner.showMessage(ErrorMessageResolver.getExceptionMessage(this.planner.getContext(), requestException));
    }

    @Override
    public void onRequestError(RequestError requestError) {
        this.planner.showMessage(ErrorMessageResolver.formatErrorInfo(this.planner.getContext(), requestError));
    }

    @Override
    public void onCancel() {
        this.planner.showMessage(this.planner.getContext().getString(R.string.haf_search_cancelled));
    }

    @Override
    public void onSearchFinished(ConnectionInfo connectionInfo) {
        this.planner.showLoading(false);
    }

    @Override
    public void onScroll(ConnectionInfo connectionInfo, ConnectionList connectionList) {
        // Only SCROLL_UP and SCROLL_DOWN move the page, and any other info is ignored; the
        // runnables read the page's own connectionSet rather than the list passed in here.
        switch (connectionInfo) {
            case SCROLL_UP:
                scrollUp();
                return;
            case SCROLL_DOWN:
                scrollDown();
                return;
            default:
                return;
        }
    }

    private void scrollUp() {
        this.planner.runOnUiThread(new ScrollPreviousRunnable(this));
    }

    private void scrollDown() {
        this.planner.runOnUiThread(new ScrollNextRunnable(this));
    }

    @Override
    public void onConnectionListLoaded(Connection2 connection, ConnectionList connectionList) {
        this.planner.runOnUiThread(new ConnectionLoadedRunnable(this, connectionList, connection));
        // A stop chosen earlier and kept in pendingStop is matched with findMatchingStop and then
        // handled.
        if (this.planner.pendingStop != null) {
            this.planner.handleStopSelected(this.planner.findMatchingStop(this.planner.pendingStop));
        }
    }
}
