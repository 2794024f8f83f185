package de.talnolor.ui.adapter;

import de.talnolor.data.ConSection;

/**
 * Hears taps on a connection section; a tap on its map preview counts as a tap on the section.
 */
public interface SectionClickListener extends ConnectionSectionListener {

    void onSectionClicked(ConSection section);

    @Override
    default void onSectionMapClicked(ConSection section) {
        onSectionClicked(section);
    }
}
