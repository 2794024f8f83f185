package de.talnolor.trainsearch.screen;

/**
 * Shows or hides the progress of the result list while a search runs.
 */
class SetLoadingTask implements Runnable {
	final TrainSearchScreen screen;
	final boolean isLoading;

	SetLoadingTask(TrainSearchScreen screen, boolean isLoading) {
		this.screen = screen;
		this.isLoading = isLoading;
	}

	@Override
	public void run() {
		screen.resultAdapter.setProgress(isLoading);
		screen.resultAdapter.notifyDataSetChanged();
	}
}
