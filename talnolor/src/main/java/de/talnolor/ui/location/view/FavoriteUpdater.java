/*
 * Sets a headline view's favorite button icon and accessibility description from its favorite
 * flag, or hides the button when favorites are not shown.
 */
package de.talnolor.ui.location.view;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import de.talnolor.android.R;

class FavoriteUpdater implements Runnable {
    final LocationHeadlineView view;

    FavoriteUpdater(LocationHeadlineView view) {
        this.view = view;
    }

    @Override
    public void run() {
		if (view.favoriteButton != null) {
			if (view.showFavorite) {
				// When the location is a favorite, the active icon is used with the remove
				// description; otherwise the plain icon is used with the add description.
				Drawable favicon = view.favorite
						? ContextCompat.getDrawable(view.getContext(), R.drawable.haf_ic_fav_active)
						: ContextCompat.getDrawable(view.getContext(), R.drawable.haf_ic_fav);
				String description = view.favorite
						? view.getContext().getString(R.string.haf_descr_conn_remove_favorite)
						: view.getContext().getString(R.string.haf_descr_conn_add_favorite);
				view.favoriteButton.setImageDrawable(favicon);
				view.favoriteButton.setContentDescription(description);

			} else
				view.favoriteButton.setVisibility(View.GONE);
		}
    }
}
