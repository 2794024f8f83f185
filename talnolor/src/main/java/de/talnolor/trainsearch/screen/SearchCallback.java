/*
 * Callback for the station resolution started by TrainSearchRequestScreen.startSearch; it carries
 * the offline choice through to the result screen.
 */
package de.talnolor.trainsearch.screen;

import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.RequestStatus;
import de.talnolor.data.request.trainsearch.TrainSearchParams;
import de.talnolor.data.request.RequestListener2;
import de.talnolor.utils.ErrorMessageResolver;

class SearchCallback implements RequestListener2 {
	final TrainSearchRequestScreen screen;
	private final boolean offline;

	SearchCallback(TrainSearchRequestScreen screen, boolean offline) {
		this.screen = screen;
		this.offline = offline;
	}

	@Override
	public void onRequestFailed(RequestParams params, RequestStatus status, Location2 invalidLocation) {
		// A validation failure shows a message built from the status and the invalid location, and
		// the form stays open.
		screen.talnolorContext.getApp().showMessage(ErrorMessageResolver.getValidationMessage(screen.talnolorContext.getContext(), status, invalidLocation), true);
	}

	@Override
	public void onRequestDone(RequestParams params) {
		// On success, a new result screen is shown with the form as caller, and then its search
		// starts with the resolved parameters, which must be TrainSearchParams.
		TrainSearchScreen search = new TrainSearchScreen(screen.talnolorContext, screen);
		screen.talnolorContext.getApp().showScreen(search, screen, 7);
		search.startSearch((TrainSearchParams) params, offline);
	}
}
