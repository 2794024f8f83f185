/*
 * UI-thread task that shows an error text in the result list's placeholder row and then ends the
 * loading state.
 */
package de.talnolor.trainsearch.screen;

class ShowErrorTask implements Runnable {
	final TrainSearchScreen screen;
	final String error;

	ShowErrorTask(TrainSearchScreen screen, String error) {
		this.screen = screen;
		this.error = error;
	}

	@Override
	public void run() {
		screen.resultAdapter.setMessage(error);
		screen.setLoading(false);
	}
}
