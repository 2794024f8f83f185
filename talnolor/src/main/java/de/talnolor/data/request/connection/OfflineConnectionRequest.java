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
    final ConnectionRequest connection;
    final TimetableSource cipher;
    /**
     * The timetable stream of the last search.
     */
    WalkStream requestKey;

    OfflineConnectionRequest(Context context, ConnectionRequest connection) {
        this.context = context;
        this.connection = connection;
        this.cipher = new TimetableSource(connection);
    }

    @Override
    public void startSearch() {
        getExecutor().submit(new WalkRequestTask(this));
    }

    @Override
    public void search() {
        startSearch();
    }

    @Override
    public RequestError searchModeStatus() {
        return new RequestError(cipher.getRelation() != null && cipher.getRelation().getData() != null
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
            if (request == null) {
                return null;
            }
            ConnectionList relations = RelationStore.getConnectionRelations();
            FavoriteEntry entry = relations.getEntry(new ConnectionRelation(request).getKey());
            return entry instanceof ConnectionRelation ? (ConnectionRelation) entry : null;
        }

        /** The timetable data, null if none is downloaded. */
        byte[] getKey() {
            ConnectionRelation relation = getRelation();
            return relation != null ? relation.getData() : null;
        }
    }
}
