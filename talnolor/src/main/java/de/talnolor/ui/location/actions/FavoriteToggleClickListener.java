/*
 * Toggles the fragment's location in the favourite store, then confirms the change with a toast
 * and the headline star.
 */
package de.talnolor.ui.location.actions;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.favorite.FavoriteManager;

class FavoriteToggleClickListener implements View.OnClickListener {
    final StationInfoFragment owner;

    FavoriteToggleClickListener(StationInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Despite its name, this holds the current favourite state. True means the location is
        // being removed. For example, true leads to setFavorite(false), the "removed" toast and an
        // unstarred headline.
        boolean add = FavoriteManager.isFavorite(owner.location);

        FavoriteManager.setFavorite(owner.location, !add);

        String msg = add ? owner.getContext().getString(R.string.haf_toast_favorite_removed) : owner.getContext().getString(R.string.haf_toast_favorite_added);

        // The second argument is false for both messages, so added and removed toasts are shown
        // the same way.
        owner.talnolorContext.getApp().showToast(msg, false);

        if (owner.headlineView != null) {
            owner.headlineView.setFavorite(!add);
        }
    }
}
