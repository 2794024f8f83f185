/*
 * Wraps a Message2, passing every getter through to it, and compares wrappers by content rather
 * than identity: two are equal when title, head, lead, text and icon name all match.
 */
package de.talnolor.data.attributes;

import de.talnolor.data.Location2;
import de.talnolor.data.Message2;

import java.util.Set;

/**
 * A message compared by its content: two wrappers are equal when title, texts and icon are.
 */
public class AttributeWrapper implements Message2 {

	private final Message2 message;

	public AttributeWrapper(Message2 message) {
		this.message = message;
	}

	public Message2 getMessage() {
		return message;
	}

	@Override
	public String getTitle() {
		return message.getTitle();
	}

	@Override
	public String getHead() {
		return message.getHead();
	}

	@Override
	public String getLead() {
		return message.getLead();
	}

	@Override
	public String getText() {
		return message.getText();
	}

	@Override
	public boolean isImportant() {
		return message.isImportant();
	}

	@Override
	public int getColor() {
		return message.getColor();
	}

	@Override
	public String getIconName() {
		return message.getIconName();
	}

	@Override
	public Location2 getFromLocation() {
		return message.getFromLocation();
	}

	@Override
	public Location2 getToLocation() {
		return message.getToLocation();
	}

	@Override
	public Set<String> getTags() {
		return message.getTags();
	}

	/**
	 * Null-safe equality: two nulls match, and a null never matches a non-null.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AttributeWrapper)) {
			return false;
		}
		AttributeWrapper other = (AttributeWrapper) o;
		// Colour, importance, locations and tags are not compared, so wrappers that differ only
		// there are equal.
		return same(getTitle(), other.getTitle()) && same(getHead(), other.getHead())
				&& same(getLead(), other.getLead()) && same(getText(), other.getText())
				&& same(getIconName(), other.getIconName());
	}

	@Override
	public int hashCode() {
		// The hash mixes only title, text and icon name, all of which equals also compares, so
		// equal wrappers always hash alike; differences in head or lead show only in equals.
		int hash = 17;
		hash = 31 * hash + (getTitle() != null ? getTitle().hashCode() : 0);
		hash = 31 * hash + (getText() != null ? getText().hashCode() : 0);
		hash = 31 * hash + (getIconName() != null ? getIconName().hashCode() : 0);
		return hash;
	}
}
