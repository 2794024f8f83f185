/*
 * Reacts to the check of a nearby departures card's station board request. When the request
 * passes, a station table page is built under the app's current fragment, set to refresh itself
 * and shown. When it fails, the validation message for the status and the faulty location is shown
 * instead.
 */
package de.talnolor.home.homescreen;

import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.RequestResultListener;
import de.talnolor.data.request.RequestStatus;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.stationtable.screen.StationTablePage;
import de.talnolor.utils.ErrorMessageResolver;

/**
 * Opens the departures of a nearby departures card's station once its request is checked.
 */
class DepartureTaskListener implements RequestResultListener {
    final NearbyDeparturesFragment fragment;

    DepartureTaskListener(NearbyDeparturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestDone(RequestParams params) {
        TalnolorFragment current = fragment.appContext.getApp().getCurrentFragment(true);
        // The cast holds only when the checked params are a StationBoardRequest; any other params
        // throw ClassCastException here.
        StationTablePage page = StationTablePage.create(fragment.appContext, current, (StationBoardRequest) params);
        page.resumeAutoRefresh();
        fragment.appContext.getApp().showScreen(page, current, "departure", 7);
    }

    @Override
    public void onRequestFailed(RequestParams params, RequestStatus status, Location2 erroneousLocation) {
        fragment.appContext.getApp().showMessage(
                ErrorMessageResolver.getValidationMessage(fragment.appContext.getContext(), status, erroneousLocation), true);
    }
}
