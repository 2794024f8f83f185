/*
 * Receives the board request's callbacks and applies them to the result page. onStationTable
 * stores the newest table in pendingTable under this object's lock and posts itself to the UI
 * thread. run takes and clears that table under the same lock, so after several quick tables the
 * latest is shown and later posted runs find nothing. run then resets the page's load flags,
 * passes the table to both list adapters and to the optional header, info and footer adapters,
 * stops the refresh indicator and posts updates. Errors and exceptions store and show a message,
 * and an abort clears the loading and pending flags.
 */
package de.talnolor.ui.stationtable.view;

import de.talnolor.app.RequestException;
import de.talnolor.data.StopTable;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.data.request.stationboard.DepartureRequestListener;
import de.talnolor.utils.ErrorMessageResolver;

/**
 * Hears the board request of a result page. A received table is shown on the UI thread; an error
 * is shown instead of the list.
 */
class RequestCallback implements DepartureRequestListener, Runnable {
    final StationTableResultFragment owner;
    private StopTable pendingTable;

    RequestCallback(StationTableResultFragment owner) {
        this.owner = owner;
    }

    public void onStationTable(StopTable table) {
        synchronized (this) {
            pendingTable = table;
        }
        owner.runOnUiThread(this);
    }

    public void onStationTableEnd(StopTable table) {
        // A final table is shown only when it is not the object the page already shows; the check
        // compares identity.
        if (table != null && table != owner.tableData) {
            onStationTable(table);
        }
    }

    /**
     * Shows the received table.
     */
    @Override
    public void run() {
        StopTable table;
        synchronized (this) {
            table = pendingTable;
            pendingTable = null;
        }
        // A run posted by an earlier call may find the table already taken, and then it returns
        // without changes.
        if (table == null) {
            return;
        }
        owner.tableData = table;
        owner.errorMessage = null;
        owner.loading = false;
        owner.refreshPending = false;
        // Records when this table was shown, in milliseconds since the epoch.
        owner.lastRefreshTime = System.currentTimeMillis();

        owner.departureAdapter.setStopTable(table);
        owner.arrivalAdapter.setStopTable(table);
        if (owner.headerAdapter != null) {
            owner.headerAdapter.setData(table);
            owner.headerAdapter.refresh();
        }
        if (owner.headerInfoAdapter != null) {
            owner.headerInfoAdapter.setData(table);
            owner.headerInfoAdapter.refresh();
        }
        if (owner.footerAdapter != null) {
            owner.footerAdapter.setData(table);
            owner.footerAdapter.refresh();
        }
        if (owner.listener != null) {
            owner.listener.setRefreshing(false);
        }
        owner.postUpdate(false);
        owner.postStateUpdate();
    }

    public void onError(RequestError error) {
        CharSequence message = ErrorMessageResolver.formatErrorInfo(owner.getContext(), error);
        owner.errorMessage = message;
        owner.refreshPending = false;
        owner.showError(message);
    }

    public void onException(RequestException e) {
        CharSequence message = ErrorMessageResolver.getExceptionMessage(owner.getContext(), e);
        owner.errorMessage = message;
        owner.refreshPending = false;
        owner.showError(message);
    }

    public void onAborted() {
        owner.loading = false;
        owner.refreshPending = false;
        owner.postStateUpdate();
    }

    public void onFinished() {
    }

    public void onCacheData(byte[] data) {
    }

    public void onConnectionStart(ConnectionInfo info) {
    }

    public void onConnectionEnd(ConnectionInfo info) {
    }
}
