/*
 * Handles taps from either the details page or the overview. Each constructor sets one of the two
 * fields and leaves the other null. Section taps go straight to the details page. Item taps build
 * a new details page from the overview's list and request, then show it.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.ui.adapter.SectionClickListener;
import de.talnolor.ui.view.ItemClickCallback;

/**
 * Tapping a section opens the map for that leg. On the overview, tapping a connection opens its
 * details.
 */
class ConnectionClickListener implements SectionClickListener, ItemClickCallback {
    final ConnectionDetailsPage planner;
    final ConnectionOverviewScreen overview;

    ConnectionClickListener(final ConnectionDetailsPage planner) {
        this.planner = planner;
        this.overview = null;
    }

    ConnectionClickListener(final ConnectionOverviewScreen overview) {
        this.planner = null;
        this.overview = overview;
    }

    @Override
    public void onSectionClicked(final ConSection section) {
        planner.showMapForLeg(section);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // Ignores taps without an overview or list, and taps outside 0 to size-1. For example,
        // position 5 on a list of 5 connections returns here.
        if (overview == null || overview.connectionList == null || position < 0 || position >= overview.connectionList.size()) {
            return;
        }
        Connection2 con = overview.connectionList.getConnection(position);
        // The overview records the selection before the details page is built.
        overview.setSelectedConnection(con);
        ConnectionDetailsPage details = new ConnectionDetailsPage(overview.talnolorContext, overview, con, overview.connectionList,
                overview.connectionRequest, false);
        overview.talnolorContext.getApp().showScreen(details, overview, 7);
    }
}
