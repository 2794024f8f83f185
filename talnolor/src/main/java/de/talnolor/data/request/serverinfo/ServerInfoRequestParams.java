package de.talnolor.data.request.serverinfo;

import de.talnolor.data.request.base.BaseRequest;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Asks the server for its info: the connection groups and the values of some keys.
 */
public class ServerInfoRequestParams extends BaseRequest {

    private boolean connectionGroups;

    private final Set<String> keys = new LinkedHashSet<String>();

    public boolean isConnectionGroups() {
        return connectionGroups;
    }

    public void setConnectionGroups(boolean connectionGroups) {
        this.connectionGroups = connectionGroups;
    }

    public void addKey(String key) {
        keys.add(key);
    }

    public Set<String> getKeys() {
        return keys;
    }
}
