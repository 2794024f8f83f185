package de.talnolor.framework;

import de.talnolor.app.permission.LocationCallback2;
import de.talnolor.app.permission.PermissionResult;
import de.talnolor.e.criteria.DefaultCriteria;

class PositionCallback implements LocationCallback2 {
	final PositionRequest owner;

	PositionCallback(PositionRequest pRequest) {
		owner = pRequest;
	}

	@Override
	public void onResult(PermissionResult permissionResult) {
		// A denied permission hands a null address to resultCallback, as a cancel does.
		if (permissionResult.isGranted()) {
			owner.locator.startRequest(DefaultCriteria.getDefault());
		} else {
			owner.resultCallback.onLocationPicked(null, owner.requestCode);
		}
	}
}
