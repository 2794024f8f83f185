/*
 * Switches a connection request between an online and an offline search. Each call goes to
 * whichever inner request is active, and both inner requests forward their events to this object's
 * listeners through a ConnectionServiceCallback. The offline side counts as usable only while the
 * relation stored for the request holds downloaded timetable data.
 */
package de.talnolor.data.request.connection;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.favorite.ConnectionRelation;
import de.talnolor.data.favorite.FavoriteEntry;
import de.talnolor.data.favorite.RelationStore;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;

/**
 * Searches online, or in the downloaded timetable once switched to offline mode. Its listeners
 * hear what the request in use reports.
 */
class HybridConnectionRequest extends ConnectionDataRegistry implements ConnectionDataRequest {

    private final ConnectionDataRegistry online;
    private final ConnectionDataRegistry offline;
    /**
     * Set only by setOfflineMode, so the online request is used until then.
     */
    private boolean offlineMode = false;

    HybridConnectionRequest(ConnectionDataRegistry online, ConnectionDataRegistry offline) {
        this.online = online;
        this.offline = offline;
        // Either side may be null; setOfflineMode refuses a null side, and active() falls back to
        // online when offline is null.
        if (online != null) {
            online.addListener(new ConnectionServiceCallback(this));
        }
        if (offline != null) {
            offline.addListener(new ConnectionServiceCallback(this));
        }
    }

    private ConnectionDataRegistry active() {
        // Offline only when the mode is on and an offline request exists; e.g. mode on with no
        // offline request still returns online.
        return offlineMode && offline != null ? offline : online;
    }

    /**
     * Finds the request parameters by checking the inner requests' types, online first.
     */
    private ConnectionRequest getConnectionRequest() {
        if (online instanceof ConnectionRefresher) {
            return ((ConnectionRefresher) online).request;
        }
        if (offline instanceof OfflineConnectionRequest) {
            return ((OfflineConnectionRequest) offline).request;
        }
        if (offline instanceof ConnectionSearchRequest) {
            return ((ConnectionSearchRequest) offline).config;
        }
        return null;
    }

    private ConnectionRelation getRelation() {
        ConnectionRequest request = getConnectionRequest();
        if (request == null) {
            return null;
        }
        // The stored entry is found by the key of a relation built from the request, so any
        // request giving the same key reads the same entry.
        FavoriteEntry entry = RelationStore.getConnectionRelations().getEntry(new ConnectionRelation(request).getKey());
        return entry instanceof ConnectionRelation ? (ConnectionRelation) entry : null;
    }

    @Override
    public boolean hasOfflineData() {
        ConnectionRelation relation = getRelation();
        return relation != null && relation.getData() != null;
    }

    /** A download was checked, but its timetable was not loaded. */
    @Override
    public boolean isOfflineDataOutdated() {
        ConnectionRelation relation = getRelation();
        // Download result present and data null gives true; data present gives false, so this and
        // hasOfflineData are never true together.
        return relation != null && relation.getDownloadResult() != null && relation.getData() == null;
    }

    @Override
    public RequestError setOfflineMode(boolean offlineMode) {
        ConnectionDataRegistry target = offlineMode ? offline : online;
        if (target == null) {
            return new RequestError(ErrorCode.REQUEST_SEARCHMODE_IMPOSSIBLE, null);
        }
        // The mode changes only when the target's check passes, and a null status counts as
        // passing and is reported as NONE. On failure the mode stays as it was and the failing
        // status is returned.
        RequestError status = target.checkPreconditions();
        if (status == null || status.isOk()) {
            this.offlineMode = offlineMode;
            return status != null ? status : new RequestError(ErrorCode.NONE, null);
        }
        return status;
    }

    @Override
    public RequestError searchModeStatus() {
        return active() != null ? active().checkPreconditions() : new RequestError(ErrorCode.REQUEST_SEARCHMODE_IMPOSSIBLE, null);
    }

    @Override
    public void start() {
        startSearch();
    }

    @Override
    public void startSearch() {
        active().startSearch();
    }

    @Override
    public void search() {
        active().search();
    }

    @Override
    public void scrollUp() {
        active().scrollUp();
    }

    @Override
    public void scrollDown() {
        active().scrollDown();
    }

    @Override
    public void searchFirst() {
        active().searchFirst();
    }

    @Override
    public void searchLast() {
        active().searchLast();
    }

    @Override
    public void refreshAll() {
        active().refreshAll();
    }

    @Override
    public void reload() {
        active().reload();
    }

    @Override
    public void refresh(Connection2 connection) {
        active().refresh(connection);
    }

    @Override
    public void onConnectionRefreshed(Connection2 connection) {
        active().onConnectionRefreshed(connection);
    }

    @Override
    public void cancel() {
        active().cancel();
    }

    @Override
    public ConnectionList getResult() {
        // The result is read from the active side rather than from this object's own field, so
        // ResultNotifier on this object replays the active side's answer.
        return active().getResult();
    }
}
