/*
 * Keeps offline relations in two preference sections, one for connection requests and one for
 * station board requests, each with a lazily made singleton store and a ConnectionList over it
 * with no entry limit. updateDownload and updateTimetable find or add the relation for a result's
 * request through that list, set the download result or the timetable on it, and hand it back to
 * list().update. encode writes four newline-separated parts (download url, download time in
 * millis, Base64 timetable, serialised request), and decode reads them back into a request of the
 * store's kind.
 */
package de.talnolor.data.favorite;

import android.util.Base64;

import de.talnolor.data.DateTime;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.download.DownloadResult;
import de.talnolor.data.request.download.TimetableResult;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.utils.StringUtil;

/**
 * The relations (requests with downloaded timetables) of one kind: connection or station board
 * requests. An entry is written as its download url and time, the timetable and the request.
 */
public class RelationStore extends PreferenceEntryStore {

    private static RelationStore connections;

    private static RelationStore stationTables;

    private static ConnectionList connectionList;

    private static ConnectionList stationTableList;

    /**
     * Chooses the section name, the list, the entry class and the request class used by this
     * store.
     */
    private final boolean stationTable;

    private RelationStore(boolean stationTable) {
        super(stationTable ? "relations_stationboards" : "relations_connections");
        this.stationTable = stationTable;
    }

    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    private static synchronized RelationStore connections() {
        if (connections == null) {
            connections = new RelationStore(false);
        }
        return connections;
    }

    private static synchronized RelationStore stationTables() {
        if (stationTables == null) {
            stationTables = new RelationStore(true);
        }
        return stationTables;
    }

    /** The store for relations of the kind of the request. */
    public static RelationStore forRequest(RequestParams request) {
        // Every request that is not a StationBoardRequest, null included, goes to the connection
        // store.
        return request instanceof StationBoardRequest ? stationTables() : connections();
    }

    public static synchronized ConnectionList getConnectionRelations() {
        if (connectionList == null) {
            // ListSettings(0) puts no limit on the number of relations.
            connectionList = new ConnectionList(connections(), new ListSettings(0), null);
        }
        return connectionList;
    }

    public static synchronized ConnectionList getStationTableRelations() {
        if (stationTableList == null) {
            stationTableList = new ConnectionList(stationTables(), new ListSettings(0), null);
        }
        return stationTableList;
    }

    private ConnectionList list() {
        return stationTable ? getStationTableRelations() : getConnectionRelations();
    }

    /**
     * The cast throws ClassCastException if the request kind does not match the store; forRequest
     * picks the store by the same instanceof test.
     */
    private FavoriteEntry create(RequestParams request) {
        if (stationTable) {
            return new StationTableRelation((StationBoardRequest) request);
        }
        return new ConnectionRelation((ConnectionRequest) request);
    }

    /** The relation of the request, added if it is new. */
    private synchronized FavoriteEntry relationFor(RequestParams request) {
        // The fresh entry is built only for its key; if the list already holds that key, the
        // existing entry is returned and changed, keeping the data already set on it.
        FavoriteEntry entry = create(request);
        FavoriteEntry existing = list().getEntry(entry.getKey());
        return existing != null ? existing : list().addEntry(entry);
    }

    /** Keeps the result of a download check for the request's relation. */
    public synchronized void updateDownload(DownloadResult result) {
        if (result == null || result.getRequest() == null) {
            return;
        }
        FavoriteEntry entry = relationFor(result.getRequest());
        if (entry instanceof ConnectionRelation) {
            ((ConnectionRelation) entry).setDownloadResult(result);
        } else if (entry instanceof StationTableRelation) {
            ((StationTableRelation) entry).setDownloadResult(result);
        }
        list().update(entry);
    }

    /** Keeps a downloaded timetable for the request's relation. */
    public synchronized void updateTimetable(TimetableResult result) {
        if (result == null || result.getRequest() == null) {
            return;
        }
        FavoriteEntry entry = relationFor(result.getRequest());
        if (entry instanceof ConnectionRelation) {
            ((ConnectionRelation) entry).setData(result.getData());
        } else if (entry instanceof StationTableRelation) {
            ((StationTableRelation) entry).setData(result.getData());
        }
        list().update(entry);
    }

    @Override
    String encode(FavoriteEntry entry) {
        DownloadResult download;
        byte[] data;
        String request;
        if (entry instanceof ConnectionRelation) {
            download = ((ConnectionRelation) entry).getDownloadResult();
            data = ((ConnectionRelation) entry).getData();
            request = ((ConnectionRelation) entry).getRequest().serialize(0);
        } else if (entry instanceof StationTableRelation) {
            download = ((StationTableRelation) entry).getDownloadResult();
            data = ((StationTableRelation) entry).getData();
            request = ((StationTableRelation) entry).getRequest().serialize(0);
        } else {
            return null;
        }
        // Missing values are written as empty strings so the four-part layout stays fixed; decode
        // turns empty parts back into null.
        String url = download != null && download.getUrl() != null ? download.getUrl() : "";
        String time = download != null && download.getTime() != null ? String.valueOf(download.getTime().getMillis()) : "";
        String bytes = data != null ? Base64.encodeToString(data, Base64.NO_WRAP) : "";
        // The request comes last because decode splits with a limit of 4, which leaves everything
        // after the third newline in parts[3].
        return url + "\n" + time + "\n" + bytes + "\n" + request;
    }

    @Override
    FavoriteEntry decode(String value) {
        String[] parts = value.split("\n", 4);
        if (parts.length < 4) {
            return null;
        }
        RequestParams request = stationTable
                ? new StationBoardRequest(StringUtil.parseMap(parts[3]))
                : new ConnectionRequest(StringUtil.parseMap(parts[3]));
        FavoriteEntry entry = create(request);
        DownloadResult download = null;
        // A download result is rebuilt only when a url was written; a time without url is dropped.
        // A time that is not a number throws NumberFormatException, which loadConnection catches,
        // so the entry is not loaded.
        if (parts[0].length() > 0) {
            download = new DownloadResult(request, parts[0],
                    parts[1].length() > 0 ? new DateTime(Long.parseLong(parts[1])) : null);
        }
        byte[] data = parts[2].length() > 0 ? Base64.decode(parts[2], Base64.NO_WRAP) : null;
        // The else branch relies on create making a StationTableRelation whenever this is the
        // station board store.
        if (entry instanceof ConnectionRelation) {
            ((ConnectionRelation) entry).setDownloadResult(download);
            ((ConnectionRelation) entry).setData(data);
        } else {
            ((StationTableRelation) entry).setDownloadResult(download);
            ((StationTableRelation) entry).setData(data);
        }
        return entry;
    }
}
