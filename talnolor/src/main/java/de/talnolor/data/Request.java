package de.talnolor.data;

import de.talnolor.data.request.RequestError;

import java.util.List;

/**
 * The result of a connection request, possibly split into server connection groups.
 */
public interface Request {

	boolean hasPrevious();

	boolean hasNext();

	RequestError getError();

	ConnectionContext getContext();

	List<? extends Message3> getConnections();

	Iterable<GroupProvider> getGroups();
}
