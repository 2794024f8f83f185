package de.talnolor.trainsearch.screen;

import de.talnolor.data.Journey;

class OpenFirstJourneyTask implements Runnable {
	final ResultsListener listener;

	OpenFirstJourneyTask(ResultsListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Opens the first result with the request screen as parent, not this result screen.
		listener.screen.openJourney((Journey) listener.screen.results.get(0), listener.screen.parent, 9);
	}
}
