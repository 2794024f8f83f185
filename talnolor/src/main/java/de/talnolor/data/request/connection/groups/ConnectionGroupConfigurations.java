/*
 * Holds the parsed group and request configurations. Both setters turn null into an empty list, so
 * the getters never return null and callers can iterate without a check.
 */
package de.talnolor.data.request.connection.groups;

import java.util.ArrayList;
import java.util.List;

/**
 * All connection groups and the requests they are made of.
 */
public class ConnectionGroupConfigurations {

	private List<ConnectionGroupConfiguration> groups = new ArrayList<ConnectionGroupConfiguration>();
	private List<RequestConfiguration> requests = new ArrayList<RequestConfiguration>();

	public List<ConnectionGroupConfiguration> getGroups() {
		return groups;
	}

	public void setGroups(List<ConnectionGroupConfiguration> groups) {
		// The list passed in is kept as it is, not copied, so later changes by the caller show
		// through.
		this.groups = groups != null ? groups : new ArrayList<ConnectionGroupConfiguration>();
	}

	public List<RequestConfiguration> getRequests() {
		return requests;
	}

	public void setRequests(List<RequestConfiguration> requests) {
		this.requests = requests != null ? requests : new ArrayList<RequestConfiguration>();
	}
}
