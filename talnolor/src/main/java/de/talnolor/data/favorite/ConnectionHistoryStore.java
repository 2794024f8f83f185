/*
 * Converts connection-request history entries to and from strings for a preference store named
 * history_connections. The encoded form is 1 or 0 for the reverse flag, then a newline, then the
 * serialized request. decode splits at the first newline and parses the remainder as a map. find
 * scans getAll for an entry holding an equal request.
 */
package de.talnolor.data.favorite;

import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.utils.StringUtil;

/**
 * The connection requests of the history.
 */
public class ConnectionHistoryStore extends PreferenceEntryStore {

    private static ConnectionHistoryStore instance;

    public static synchronized ConnectionHistoryStore getInstance() {
        if (instance == null) {
            instance = new ConnectionHistoryStore();
        }
        return instance;
    }

    public ConnectionHistoryStore() {
        super("history_connections");
    }

    @Override
    String encode(FavoriteEntry entry) {
        if (!(entry instanceof ConnectionItem)) {
            // Entries of any other kind have no encoding here and give null.
            return null;
        }
        ConnectionItem item = (ConnectionItem) entry;
        return (item.isReverse() ? "1" : "0") + "\n" + item.getRequest().serialize(0);
    }

    @Override
    FavoriteEntry decode(String data) {
        int lineEnd = data.indexOf('\n');
        if (lineEnd < 0) {
            // A string without a newline cannot be split into flag and request, so it gives null.
            return null;
        }
        ConnectionRequest request = new ConnectionRequest(StringUtil.parseMap(data.substring(lineEnd + 1)));
        // Only a first line of exactly 1 means reversed; 0 or anything else means not reversed.
        // Passing false keeps the freshly parsed request without another copy.
        return new ConnectionItem(request, "1".equals(data.substring(0, lineEnd)), false);
    }

    /**
     * The stored entry for the same request, null if there is none.
     */
    public FavoriteEntry find(ConnectionRequest request) {
        if (request == null) {
            return null;
        }
        for (FavoriteEntry entry : getAll()) {
            if (entry instanceof ConnectionItem && request.equals(((ConnectionItem) entry).getRequest())) {
                return entry;
            }
        }
        return null;
    }
}
