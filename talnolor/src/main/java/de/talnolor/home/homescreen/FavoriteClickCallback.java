package de.talnolor.home.homescreen;

import android.view.View;

import de.talnolor.data.favorite.FavoriteManager;

/**
 * Adds the station of a nearby departures card to the favourites or removes it.
 */
class FavoriteClickCallback implements View.OnClickListener {
    final NearbyDeparturesFragment fragment;

    FavoriteClickCallback(NearbyDeparturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean favorite = !FavoriteManager.isFavorite(fragment.location);
        FavoriteManager.setLocationFavorite(fragment.location, favorite);
        if (fragment.headline != null) {
            fragment.headline.setFavorite(favorite);
        }
    }
}
