/*
 * Adapts the search button's callback to TrainSearchRequestScreen.startSearch and passes through
 * whether an offline search was chosen.
 */
package de.talnolor.trainsearch.screen;

import android.view.View;

import de.talnolor.ui.view.OnSearchListener;

class SearchButtonListener implements OnSearchListener {
	final TrainSearchRequestScreen screen;

	SearchButtonListener(TrainSearchRequestScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onSearch(View view, boolean offline) {
		screen.startSearch(offline);
	}
}
