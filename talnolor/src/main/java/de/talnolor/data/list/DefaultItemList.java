package de.talnolor.data.list;

import de.talnolor.data.remark.RemarkList;

/**
 * A list of items with icons in the order they were added.
 */
public class DefaultItemList<T> extends RemarkList<T> {
}
