/*
 * Toggles the favorite state of the table's request when the headline's favorite button is
 * clicked, shows a message naming the change, and then sets the headline icon to the new state.
 */
package de.talnolor.ui.stationtable.screen;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.ui.location.view.LocationHeadlineView;

class FavoriteClickListener implements View.OnClickListener {
    final StationTableTabs table;
    final LocationHeadlineView headline;

    FavoriteClickListener(StationTableTabs owner, LocationHeadlineView headline) {
        table = owner;
        this.headline = headline;
    }

    @Override
    public void onClick(View v) {
        // The state read before the toggle decides both the message and the new headline state: a
        // request that was a favorite is reported as removed and shown as not a favorite.
        boolean isFavorite = FavoriteManager.isFavorite(table.request);
        FavoriteManager.setFavorite(table.request, !isFavorite);
        String resultMessage;
        if (isFavorite) {
            resultMessage = table.talnolorContext.getContext().getString(
                    R.string.haf_toast_favorite_removed);
        } else {
            resultMessage = table.talnolorContext.getContext().getString(R.string.haf_toast_favorite_added);
        }
        table.talnolorContext.getApp().showMessage(resultMessage, false);
        headline.setFavorite(!isFavorite);
    }
}
