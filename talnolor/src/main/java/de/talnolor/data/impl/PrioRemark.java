package de.talnolor.data.impl;

import de.talnolor.data.Remark;

/**
 * A location remark with the server's priority (-1 if none).
 */
public class PrioRemark extends Remark {

	private final int priority;

	public PrioRemark(String code, String text, int priority) {
		super(code, text);
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}
}
