package de.talnolor.data.request.connection;

/**
 * The callback of the search for the first or the last connection of the day.
 */
class FirstLastCallback extends SearchCallback {

    FirstLastCallback(ConnectionRefresher request, boolean first) {
        super(request, first ? ConnectionInfo.SEARCH_FIRST : ConnectionInfo.SEARCH_LAST);
    }
}
