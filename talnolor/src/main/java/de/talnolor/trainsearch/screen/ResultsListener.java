/*
 * Receives train search callbacks for a TrainSearchScreen and forwards them. Results are stored in
 * screen.results and then shown, errors become messages, and completion or cancellation ends the
 * loading state.
 */
package de.talnolor.trainsearch.screen;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.RequestException;
import de.talnolor.data.Journey2;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.trainsearch.TrainResultListener;
import de.talnolor.utils.ErrorMessageResolver;

import java.util.List;

class ResultsListener implements TrainResultListener {
	final TrainSearchScreen screen;

	ResultsListener(TrainSearchScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onException(RequestError error) {
		screen.showError(ErrorMessageResolver.formatErrorInfo(screen.getContext(), error));
	}

	@Override
	public void onFailure(RequestException e) {
		// Low-level failures only get a generic unknown-error message; nothing from the exception
		// is shown.
		screen.showError(screen.getContext().getResources().getString(R.string.haf_error_unknown));
	}

	@Override
	public void onData(byte[] data) {
		
	}

	@Override
	public void onComplete() {
		// Loading is cleared before the single-result check, so it is also cleared when a detail
		// screen opens.
		screen.setLoading(false);
		
		// Bei genau einem Treffer direkt die Details öffnen
		if (screen.results.size() == 1 && AppConfig.getInstance().getBoolean("TRAINSEARCH_INSTANT_DETAILS", true)) {
			// Posted to the UI thread. The config key defaults to true, so exactly one result
			// opens its details unless the key is set to false.
			screen.runOnUiThread(new OpenFirstJourneyTask(this));
		}
	}

	@Override
	public void onCancel() {
		screen.setLoading(false);
	}

	@Override
	public void onResults(List<Journey2> journeys) {
		// Assigned before showResults so that ShowResultsTask picks up this list.
		screen.results = journeys;
		screen.showResults();
	}
}
