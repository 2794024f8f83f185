package de.talnolor.ui.planner.connection;

import de.talnolor.data.ConSection;
import de.talnolor.ui.adapter.SectionClickListener;

/**
 * Tapping a section opens the map for that leg.
 */
class ConnectionClickListener implements SectionClickListener {
    final ConnectionDetailsPage planner;

    ConnectionClickListener(final ConnectionDetailsPage planner) {
        this.planner = planner;
    }

    @Override
    public void onSectionClicked(final ConSection section) {
        planner.showMapForLeg(section);
    }
}
