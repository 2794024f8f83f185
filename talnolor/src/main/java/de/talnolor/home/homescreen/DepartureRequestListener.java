/*
 * Turns the callbacks of one nearby departures card's board request into a result for its
 * fragment. A received table is handed to the UI thread as a ShowDeparturesResult, which puts it
 * into the card's departures adapter. Errors and exceptions report a failed result with a readable
 * message, and an abort reports one with no message. The remaining callbacks do nothing.
 */
package de.talnolor.home.homescreen;

import de.talnolor.app.RequestException;
import de.talnolor.data.StopTable;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.utils.ErrorMessageResolver;

/**
 * Puts the departures of a nearby departures card's board request into its list.
 */
class DepartureRequestListener implements de.talnolor.data.request.stationboard.DepartureRequestListener {
    final NearbyDeparturesFragment fragment;

    DepartureRequestListener(NearbyDeparturesFragment fragment) {
        this.fragment = fragment;
    }

    public void onStationTable(StopTable table) {
        // Passed with ready true and a null message; the adapter is filled and the views are
        // changed inside runOnUiThread.
        fragment.appContext.getApp().runOnUiThread(new ShowDeparturesResult(fragment, true, null, table));
    }

    public void onStationTableEnd(StopTable table) {
    }

    public void onError(RequestError error) {
        fragment.showDeparturesResult(false, ErrorMessageResolver.formatErrorInfo(fragment.appContext.getContext(), error));
    }

    public void onException(RequestException e) {
        fragment.showDeparturesResult(false, ErrorMessageResolver.getExceptionMessage(fragment.appContext.getContext(), e));
    }

    public void onAborted() {
        fragment.showDeparturesResult(false, null);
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
