package de.talnolor.data.request.defaults;

import de.talnolor.data.request.base.BaseRequest;

/**
 * Asks the server for the connections it offers for subscription by default.
 */
public class DefaultConnectionsRequest extends BaseRequest {

    private boolean defaultOnly;

    public boolean isDefaultOnly() {
        return defaultOnly;
    }

    public void setDefaultOnly(boolean defaultOnly) {
        this.defaultOnly = defaultOnly;
    }
}
