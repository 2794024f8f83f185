/*
 * Runs searches against the downloaded timetable that the relation store holds for the request. A
 * search is handed to the request's executor as a WalkRequestTask, and searchModeStatus reports
 * NONE only while the matching relation has timetable data.
 */
package de.talnolor.data.request.connection;

import android.content.Context;

import de.talnolor.data.favorite.ConnectionRelation;
import de.talnolor.data.favorite.ConnectionList;
import de.talnolor.data.favorite.FavoriteEntry;
import de.talnolor.data.favorite.RelationStore;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.stream.WalkStream;

/**
 * Searches a connection in the downloaded timetable of its request (the request's relation).
 */
class OfflineConnectionRequest extends ConnectionDataRegistry {

    final Context context;
    final ConnectionRequest request;
    /**
     * Built once from the request, but it looks the relation up again on each call, so a download
     * made later is seen.
     */
    final TimetableSource timetable;
    /**
     * The timetable stream of the last search.
     */
    WalkStream stream;

    OfflineConnectionRequest(Context context, ConnectionRequest request) {
        this.context = context;
        this.request = request;
        this.timetable = new TimetableSource(request);
    }

    @Override
    public void startSearch() {
        getExecutor().submit(new WalkRequestTask(this));
    }

    @Override
    public void search() {
        // search and startSearch do the same, so either entry point submits one task.
        startSearch();
    }

    @Override
    public RequestError searchModeStatus() {
        return new RequestError(timetable.getRelation() != null && timetable.getRelation().getData() != null
                ? ErrorCode.NONE : ErrorCode.REQUEST_SEARCHMODE_IMPOSSIBLE, null);
    }

    /**
     * The downloaded timetable of the request.
     */
    static class TimetableSource {
        private final ConnectionRequest request;

        TimetableSource(ConnectionRequest request) {
            this.request = request;
        }

        ConnectionRelation getRelation() {
            // Without a request there is no key to look up, so there is no relation.
            if (request == null) {
                return null;
            }
            ConnectionList relations = RelationStore.getConnectionRelations();
            FavoriteEntry entry = relations.getEntry(new ConnectionRelation(request).getKey());
            return entry instanceof ConnectionRelation ? (ConnectionRelation) entry : null;
        }

        /** The timetable data, null if none is downloaded. */
        byte[] getKey() {
            // Null both when no relation is stored and when the stored one has no data.
            ConnectionRelation relation = getRelation();
            return relation != null ? relation.getData() : null;
        }
    }
}
