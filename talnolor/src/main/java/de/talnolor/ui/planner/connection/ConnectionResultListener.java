/*
 * Receives the outcome of a connection request and updates the planner. On failure it stops
 * loading and shows a validation message built from the status and location. On success it stores
 * the returned request, closes the receiver with the keepMapPosition flag given at construction,
 * then stops loading. Both paths clear connectionTask, which PlannerActionsMenu checks to choose
 * between cancelling a load and leaving the screen.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestListener2;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.RequestStatus;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.utils.ErrorMessageResolver;

class ConnectionResultListener implements RequestListener2 {
    final ConnectionRequestScreen planner;
    private final boolean keepMapPosition;

    ConnectionResultListener(ConnectionRequestScreen connectionRequestScreen, boolean keepMapPosition) {
        this.planner = connectionRequestScreen;
        this.keepMapPosition = keepMapPosition;
    }

    @Override
    public void onRequestFailed(RequestParams params, RequestStatus status, Location2 location) {
        planner.finishLoading(false);
        planner.talnolorContext.getApp().showMessage(ErrorMessageResolver.getValidationMessage(planner.talnolorContext.getContext(), status, location), true);
        planner.connectionTask = null;
    }

    @Override
    public void onRequestDone(RequestParams params) {
        planner.setConnection((ConnectionRequest) params);
        planner.closeConnectionReceiver((ConnectionRequest) params, this.keepMapPosition);
        planner.finishLoading(false);
        planner.connectionTask = null;
    }
}
