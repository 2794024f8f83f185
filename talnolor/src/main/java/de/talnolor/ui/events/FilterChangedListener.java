package de.talnolor.ui.events;

import java.util.List;

/**
 * Hears the filter names of the event categories that are now excluded.
 */
public interface FilterChangedListener {

    void onFilterChanged(List<String> filters);
}
