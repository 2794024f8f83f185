/*
 * Opens a location search for choosing the start stop. The pick is delivered to
 * StopSelectedListener, which writes it into the shared request.
 */
package de.talnolor.trainsearch.screen;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.ui.lookup.LocationSearchScreen;
import de.talnolor.utils.AppHelper;

class StopPickClickListener implements View.OnClickListener {
	final TrainSearchRequestScreen screen;

	StopPickClickListener(TrainSearchRequestScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		LocationSearchScreen search = new LocationSearchScreen(screen.talnolorContext, screen, new StopSelectedListener(screen), 0);
		search.setTitle(screen.getContext().getString(R.string.haf_trainsearch_hint_stop_short));
		// Prefills the search with the current stop's name when one is already set.
		if (screen.request.getStartLocation() != null) search.setInitialQuery(screen.request.getStartLocation().getName(), true);
		
		// Tablets show the search directly, while phones navigate to it as a screen with the form
		// as caller.
		if (AppHelper.isTablet) {
			screen.talnolorContext.getApp().show(search);
		} else {
			screen.talnolorContext.getApp().showScreen(search, screen, 7);
		}
	}
}
