/*
 * Gathers Message2 members under one name and presents them as one message: the name is title and
 * head, while text, importance, colour, icon and tags are derived from the members in the order
 * they were added.
 */
package de.talnolor.data.attributes;

import de.talnolor.data.Location2;
import de.talnolor.data.Message2;
import de.talnolor.data.Message3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Several attributes shown as one item: the group's name is its title, the members' texts are
 * its text.
 */
public class AttributeGroup implements Message2, Message3 {

	private String name;
	private final List<Message2> attributes = new ArrayList<Message2>();

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void add(Message2 attribute) {
		attributes.add(attribute);
	}

	@Override
	public int getMessageCount() {
		return attributes.size();
	}

	@Override
	public Message2 getMessage(int index) {
		return attributes.get(index);
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public String getHead() {
		return name;
	}

	@Override
	public String getLead() {
		return null;
	}

	/** The texts of the members, one per line. */
	@Override
	public String getText() {
		StringBuilder text = new StringBuilder();
		for (Message2 attribute : attributes) {
			// A member without text contributes its title instead; a member with neither is
			// skipped entirely.
			String t = attribute.getText() != null ? attribute.getText() : attribute.getTitle();
			if (t == null) {
				continue;
			}
			// The newline goes only between entries, so members with texts A and B give A, a
			// newline, then B, and an empty group gives an empty string, not null.
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(t);
		}
		return text.toString();
	}

	@Override
	public boolean isImportant() {
		for (Message2 attribute : attributes) {
			if (attribute.isImportant()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getColor() {
		// Colour and icon come from the first member added; an empty group answers 0 and null.
		return attributes.isEmpty() ? 0 : attributes.get(0).getColor();
	}

	@Override
	public String getIconName() {
		return attributes.isEmpty() ? null : attributes.get(0).getIconName();
	}

	@Override
	public Location2 getFromLocation() {
		return null;
	}

	@Override
	public Location2 getToLocation() {
		return null;
	}

	/** The tags of all members. */
	@Override
	public Set<String> getTags() {
		// A new set is built on each call, so a tag carried by several members appears once.
		Set<String> tags = new HashSet<String>();
		for (Message2 attribute : attributes) {
			tags.addAll(attribute.getTags());
		}
		return tags;
	}
}
