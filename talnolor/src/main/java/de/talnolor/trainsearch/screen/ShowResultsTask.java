/*
 * UI-thread task that hands screen.results to the adapter, refreshes the list and shows the
 * offline notice only for offline searches.
 */
package de.talnolor.trainsearch.screen;

import de.talnolor.utils.ViewUtils;

class ShowResultsTask implements Runnable {
	final TrainSearchScreen screen;

	ShowResultsTask(TrainSearchScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.resultAdapter.setJourneys(screen.results);
		// Needed because setJourneys does not notify the list itself.
		screen.resultAdapter.notifyDataSetChanged();
		ViewUtils.setVisible(screen.offlineView, screen.offline);
	}
}
