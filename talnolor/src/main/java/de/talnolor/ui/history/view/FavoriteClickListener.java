/*
 * Forwards a click to the row's favorite handler, passing the row's stored favorite button rather
 * than the clicked view.
 */
package de.talnolor.ui.history.view;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {

	final HistoryItemView historyItemView;

	FavoriteClickListener(HistoryItemView historyItemView) {
		this.historyItemView = historyItemView;
	}

	@Override
	public void onClick(View button) {
		historyItemView.onFavoriteClick(historyItemView.favoriteButton);
	}
}
