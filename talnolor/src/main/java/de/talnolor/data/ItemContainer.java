package de.talnolor.data;

import java.util.List;

/**
 * An item that groups further items.
 */
public interface ItemContainer {

	List<?> getChildren();
}
