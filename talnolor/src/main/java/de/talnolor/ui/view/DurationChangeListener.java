package de.talnolor.ui.view;

/**
 * Hears a changed stay duration of a via.
 */
public interface DurationChangeListener {

    void onDurationChanged(int duration);
}
