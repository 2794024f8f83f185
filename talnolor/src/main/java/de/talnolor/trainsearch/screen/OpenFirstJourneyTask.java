/*
 * Runnable that opens the details of the first result, with the search screen's parent and request
 * code 9; it needs at least one result.
 */
package de.talnolor.trainsearch.screen;

class OpenFirstJourneyTask implements Runnable {
	final ResultsListener listener;

	OpenFirstJourneyTask(ResultsListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.screen.openJourney(listener.screen.results.get(0), listener.screen.parent, 9);
	}
}
