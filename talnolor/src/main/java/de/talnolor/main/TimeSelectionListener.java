package de.talnolor.main;

/**
 * A listener for picked times under the name the map time bar uses.
 */
public interface TimeSelectionListener extends OnTimeSelectedListener {
}
