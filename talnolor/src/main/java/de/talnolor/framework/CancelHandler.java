/*
 * Handles the user cancelling the current-position progress dialog. It marks the LocationFinder as
 * requested and finished, dismisses the dialog and passes a null location with the request code to
 * the caller's callback. It then stops the location request and shows the return fragment again.
 */
package de.talnolor.framework;

import android.content.DialogInterface;

import de.talnolor.e.criteria.LocationCriteria;

class CancelHandler implements DialogInterface.OnCancelListener {
	final PositionRequest request;
	final LocationFinder task;
	final LocationCriteria locationTask;

	CancelHandler(PositionRequest pReq, LocationFinder pRequest, LocationCriteria pCrit) {
		request = pReq;
		task = pRequest;
		locationTask = pCrit;
	}

	@Override
	public void onCancel(DialogInterface di) {
		// Both flags are set before the request is stopped, so the finder sees itself as done even
		// if a result is still on its way.
		task.requested = true;
		task.finished = true;
		di.dismiss();
		request.resultCallback.onLocationPicked(null, request.requestCode);
		request.locator.stopRequest(locationTask);
		request.app.getApp().showFragment(request.fragment, request.fragment, request.title, 9);
	}
}
