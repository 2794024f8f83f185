package de.talnolor.data;

/**
 * A coded remark of a location or stop, e.g. an attribute like "PN" with its text.
 */
public class Remark {

	public final String code;
	public final String text;

	public Remark(String code, String text) {
		this.code = code;
		this.text = text;
	}

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text != null ? text : code;
	}
}
