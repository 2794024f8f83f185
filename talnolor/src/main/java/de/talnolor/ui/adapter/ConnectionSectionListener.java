package de.talnolor.ui.adapter;

import de.talnolor.data.ConSection;

/**
 * Hears taps on the map preview of a connection section.
 */
public interface ConnectionSectionListener {

    void onSectionMapClicked(ConSection section);
}
