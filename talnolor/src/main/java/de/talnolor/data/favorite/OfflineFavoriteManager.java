package de.talnolor.data.favorite;

/**
 * The lists of requests whose timetables are downloaded for use without connection.
 */
public class OfflineFavoriteManager {

    public static ConnectionList getRelationHistory() {
        return RelationStore.getConnectionRelations();
    }

    public static ConnectionList getOfflineStationHistory() {
        return RelationStore.getStationTableRelations();
    }
}
