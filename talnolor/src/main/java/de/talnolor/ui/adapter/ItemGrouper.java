package de.talnolor.ui.adapter;

import de.talnolor.data.Message2;
import de.talnolor.data.Message3;

import java.util.List;

/**
 * Groups the messages of a list into the items that are shown.
 */
public interface ItemGrouper {

    List<Message2> groupItems(Message3 list);
}
