package de.talnolor.data.favorite;

import de.talnolor.data.request.connection.ConnectionRequest;

/**
 * A relation of a connection request.
 */
public interface ConnectionRelationEntry extends RelationEntry {

    ConnectionRequest getRequest();
}
