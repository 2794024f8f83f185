/*
 * Holds one stop remark (code, text, priority) and serves as its own icon source, naming the icon
 * after the code.
 */
package de.talnolor.data.remark;

import de.talnolor.data.AttributeIcon;
import de.talnolor.data.IconSource;

import java.util.Locale;

/**
 * An attribute remark of a stop shown as an icon; the icon is named after the remark code.
 */
public class RemarkItem implements AttributeIcon<IconSource>, IconSource {

	private final String code;
	private final String text;
	private final int priority;

	public RemarkItem(String code, String text, Integer priority) {
		this.code = code;
		this.text = text;
		// A missing priority becomes -1.
		this.priority = priority != null ? priority : -1;
	}

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	public int getPriority() {
		return priority;
	}

	@Override
	public IconSource getItem() {
		return this;
	}

	@Override
	public IconSource getIconSource() {
		return this;
	}

	@Override
	public String getResourceName() {
		// Lowercased with Locale.ROOT so the name does not depend on the device language. Code
		// "WC" gives "haf_attr_wc", and a null code gives no icon.
		return code != null ? "haf_attr_" + code.toLowerCase(Locale.ROOT) : null;
	}

	@Override
	public String getDescription() {
		return text;
	}
}
