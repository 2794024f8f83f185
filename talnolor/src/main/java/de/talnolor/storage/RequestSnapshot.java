/*
 * Reads request options that an earlier app version left in the "requestsnapshot" preferences
 * store and turns them into a connection request. isAvailable calls AppStorage.getPreferences
 * again, so it can be asked without an instance. getStored wraps the packed string, and
 * toConnectionRequest parses it into a map for the request.
 */
package de.talnolor.storage;

import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.utils.StringUtil;

/**
 * Request options kept by earlier app versions in the "requestsnapshot" store, as a packed
 * options string under "options".
 */
public class RequestSnapshot {

    private static final String STORE = "requestsnapshot";
    private static final String KEY = "options";

    private final Preferences storage = AppStorage.getPreferences(STORE);

    public static boolean isAvailable() {
        return AppStorage.getPreferences(STORE).exists();
    }

    public boolean hasStored() {
        return storage.contains(KEY);
    }

    public Snapshot getStored() {
        String options = storage.get(KEY);
        // Null when the key has no value, so callers check for null or ask hasStored first.
        return options != null ? new Snapshot(options) : null;
    }

    public static class Snapshot {
        private final String options;

        Snapshot(String options) {
            this.options = options;
        }

        public ConnectionRequest toConnectionRequest() {
            return new ConnectionRequest(StringUtil.parseMap(options));
        }
    }
}
