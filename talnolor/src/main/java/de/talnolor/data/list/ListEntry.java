/*
 * Pairs an icon source with the EntryInfo that says between which sections or stops it applies;
 * the same source answers both as item and as icon source.
 */
package de.talnolor.data.list;

import de.talnolor.data.AttributeIcon;
import de.talnolor.data.IconSource;

/**
 * An entry of an icon list with where it applies.
 */
public class ListEntry implements AttributeIcon<IconSource> {

	private final IconSource source;
	private final EntryInfo info;

	public ListEntry(IconSource source, EntryInfo info) {
		this.source = source;
		this.info = info;
	}

	public EntryInfo getInfo() {
		return info;
	}

	@Override
	public IconSource getItem() {
		return source;
	}

	@Override
	public IconSource getIconSource() {
		return source;
	}
}
