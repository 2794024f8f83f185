package de.talnolor.data.request.connection.groups;

/**
 * One server request of the connection groups: its id (sent as request variant) and whether it
 * is sent without being asked for.
 */
public class RequestConfiguration {

	private String id;
	private Boolean autosend;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isAutosend() {
		return autosend != null && autosend;
	}

	public void setAutosend(Boolean autosend) {
		this.autosend = autosend;
	}
}
