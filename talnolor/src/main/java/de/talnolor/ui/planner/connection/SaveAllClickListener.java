/*
 * Click handler that reads the page's current connection only when clicked, so it always acts on
 * whatever connection the page shows then. Each section's endpoints go to
 * FavoriteManager.saveLocation only if they are stations.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.data.ConSection;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;

class SaveAllClickListener implements View.OnClickListener {
    final ConnectionDetailsPage planner;

    SaveAllClickListener(ConnectionDetailsPage connectionDetailsPage) {
        this.planner = connectionDetailsPage;
    }

    /**
     * Saves departure and arrival stations of every section. A location shared by
     * adjacent sections is passed to saveLocation twice.
     */
    public void onClick(View view) {
        // With zero sections nothing is saved. For example, two sections A to B and B to C give
        // four calls, with B passed twice.
        for (int i = 0; i < this.planner.connection.getSectionCount(); i++) {
            ConSection section = this.planner.connection.getSection(i);
            Location2 departureLocation = section.getDeparture().getLocation();
            if (departureLocation.getType() == Location2.TYPE_STATION) {
                FavoriteManager.saveLocation(departureLocation, true);
            }
            Location2 arrivalLocation = section.getArrival().getLocation();
            if (arrivalLocation.getType() == Location2.TYPE_STATION) {
                FavoriteManager.saveLocation(arrivalLocation, true);
            }
        }
    }
}
