/*
 * Each click reads the page request's favorite state from FavoriteManager and sets the opposite.
 * It then shows a message naming the new state and mirrors that state in the headline when the
 * page has one.
 */
package de.talnolor.ui.stationtable.view;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.favorite.FavoriteManager;

/**
 * Adds the shown station board to the favorites or removes it, and tells the user.
 */
class FavoriteClickListener implements View.OnClickListener {
    final StationTableResultFragment owner;

    FavoriteClickListener(StationTableResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        boolean isFavorite = FavoriteManager.isFavorite(owner.requestParams);
        FavoriteManager.setFavorite(owner.requestParams, !isFavorite);
        // A request that was a favorite before the click gets the "removed" message.
        String resultMessage = owner.talnolorContext.getContext().getString(
                isFavorite ? R.string.haf_toast_favorite_removed : R.string.haf_toast_favorite_added);
        owner.talnolorContext.getApp().showMessage(resultMessage, false);
        if (owner.headline != null) {
            owner.headline.setFavorite(!isFavorite);
        }
    }
}
