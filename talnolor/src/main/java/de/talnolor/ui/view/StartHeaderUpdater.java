package de.talnolor.ui.view;

import android.view.View;

/**
 * Brings the header's favorite button up to date: shown only where favorites are supported, with
 * the icon and description of the current favorite state.
 */
class StartHeaderUpdater implements Runnable {
    final ConnectionHeaderView header;

    StartHeaderUpdater(ConnectionHeaderView header) {
        this.header = header;
    }

    @Override
    public void run() {
        if (header.favoriteButton == null) {
            return;
        }
        if (header.isFavoriteSupported()) {
            header.favoriteButton.setImageDrawable(header.getFavoriteIcon());
            header.favoriteButton.setContentDescription(header.getFavoriteDescription());
            header.favoriteButton.setVisibility(View.VISIBLE);
        } else {
            header.favoriteButton.setVisibility(View.GONE);
        }
    }
}
