/*
 * Orders suggestions by descending priority, then ascending order, then label ignoring case. For
 * example, priorities 5 and 3 put the 5 first whatever their order values are.
 */
package de.talnolor.android;

import java.util.Comparator;

class ItemComparator implements Comparator {
  final LocationSearchAdapter adapter;
  ItemComparator(LocationSearchAdapter adapter) {
    this.adapter = adapter;
  }
  @Override
  public int compare(Object l, Object r) {
    return this.compareItems((Suggestion)l, (Suggestion)r);
  }
  public int compareItems(Suggestion il, Suggestion ir) {
    int diff = (ir.getPriority() - il.getPriority());
    if (diff == 0) diff = (il.order - ir.order);
    if (diff == 0) diff = (il.label.compareToIgnoreCase(ir.label));
    return diff;
  }
}
