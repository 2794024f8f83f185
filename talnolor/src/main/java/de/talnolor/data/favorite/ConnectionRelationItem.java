package de.talnolor.data.favorite;

import de.talnolor.data.request.connection.ConnectionRequest;

/**
 * A history item of a connection relation.
 */
public interface ConnectionRelationItem extends RelationHistoryItem {

    ConnectionRequest getRequest();
}
