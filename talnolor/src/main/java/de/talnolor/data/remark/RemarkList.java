package de.talnolor.data.remark;

import de.talnolor.data.AttributeIcon;
import de.talnolor.data.ItemList;

import java.util.ArrayList;
import java.util.List;

/**
 * The attribute icons of a stop in the order they were added.
 */
public class RemarkList<T> implements ItemList<T> {

	private final List<AttributeIcon<T>> items = new ArrayList<AttributeIcon<T>>();

	public void add(AttributeIcon<T> item) {
		items.add(item);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public AttributeIcon<T> get(int index) {
		return items.get(index);
	}
}
