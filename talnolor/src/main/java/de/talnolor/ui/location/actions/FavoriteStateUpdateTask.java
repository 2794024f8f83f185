/*
 * Syncs the headline's favourite star with the favourite store for the fragment's location.
 */
package de.talnolor.ui.location.actions;

import de.talnolor.data.favorite.FavoriteManager;

class FavoriteStateUpdateTask implements Runnable {
    final StationInfoFragment owner;

    FavoriteStateUpdateTask(StationInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The headline view may not exist yet, for example before onCreateView has resolved it. In
        // that case nothing is updated.
        if (owner.headlineView != null) {
            owner.headlineView.setFavorite(FavoriteManager.isFavorite(owner.location));
        }
    }
}
