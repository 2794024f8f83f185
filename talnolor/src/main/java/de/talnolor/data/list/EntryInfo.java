package de.talnolor.data.list;

/**
 * Where an entry of a list applies: from one section (or stop) to another, with an optional
 * text; -1 for no limit.
 */
public class EntryInfo {

	private final int from;
	private final int to;
	private final String text;

	public EntryInfo(int from, int to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	public int getFrom() {
		return from;
	}

	public int getTo() {
		return to;
	}

	public String getText() {
		return text;
	}
}
