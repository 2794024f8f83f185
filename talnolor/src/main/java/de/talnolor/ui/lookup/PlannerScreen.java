package de.talnolor.ui.lookup;

/**
 * Marks the screens of the "my train" side (train search): their menu offers the way back to the
 * connection planner instead of "my train".
 */
public interface PlannerScreen {
}
