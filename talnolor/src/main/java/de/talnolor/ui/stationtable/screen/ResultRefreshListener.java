/*
 * Handles the outcome of a station board request issued from a request screen. A failure shows an
 * error message built from the status and the location. Success builds a station table page for
 * the returned request, starts it, shows it, and records the screen's request with
 * FavoriteManager.
 */
package de.talnolor.ui.stationtable.screen;

import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.RequestResultListener;
import de.talnolor.data.request.RequestStatus;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.utils.ErrorMessageResolver;

class ResultRefreshListener implements RequestResultListener {
    final StationTableRequestScreen owner;
    private final boolean departureMode;

    ResultRefreshListener(StationTableRequestScreen owner, boolean departureMode) {
        this.owner = owner;
        this.departureMode = departureMode;
    }

    @Override
    public void onRequestFailed(RequestParams requestParams, RequestStatus requestStatus, Location2 location) {
        owner.talnolorContext.getApp().showMessage(
                ErrorMessageResolver.getValidationMessage(owner.talnolorContext.getContext(), requestStatus, location), true);
    }

    @Override
    public void onRequestDone(RequestParams requestParams) {
        // The cast requires the finished params to be a StationBoardRequest.
        // StationTablePage.create chooses between tabs and a single result fragment from app
        // configuration.
        StationTablePage tablePage = StationTablePage.create(owner.talnolorContext, owner,
                (StationBoardRequest) requestParams);

        // In departure mode the new page resumes auto refresh. Otherwise it loads the board with the
        // configured search method.
        if (departureMode) {
            tablePage.resumeAutoRefresh();
        } else {
            tablePage.loadBoard();
        }
        owner.talnolorContext.getApp().showScreen(tablePage, owner, "departure", 7);

        // The owner's request is remembered here, not the params passed in.
        FavoriteManager.rememberRequest(owner.request);
    }
}
