package de.talnolor.data.request.connection.groups;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection group as announced by the server: name, icon, the requests whose results it
 * shows and what the user may do with it.
 */
public class ConnectionGroupConfiguration {

	private String id;
	private String name;
	private String icon;
	private Boolean autosend;
	private Boolean scrollable;
	private Boolean firstLastAllowed;
	private List<String> requestIds = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isAutosend() {
		return autosend != null && autosend;
	}

	public void setAutosend(Boolean autosend) {
		this.autosend = autosend;
	}

	public boolean isScrollable() {
		return scrollable != null && scrollable;
	}

	public void setScrollable(Boolean scrollable) {
		this.scrollable = scrollable;
	}

	/** First and last connections can be searched in scrollable groups unless set otherwise. */
	public boolean isFirstLastAllowed() {
		return firstLastAllowed != null ? firstLastAllowed : isScrollable();
	}

	public void setFirstLastAllowed(Boolean firstLastAllowed) {
		this.firstLastAllowed = firstLastAllowed;
	}

	public List<String> getRequestIds() {
		return requestIds;
	}

	public void setRequestIds(List<String> requestIds) {
		this.requestIds = requestIds != null ? requestIds : new ArrayList<String>();
	}
}
