/*
 * Runs on the UI thread to get a position fix for resolvePosition. Without location permission it
 * starts a permission request; PositionCallback then starts a default request or reports null.
 * With permission it creates a LocationFinder to receive the result and shows a cancellable
 * spinner dialog before starting the request.
 */
package de.talnolor.framework;

import android.app.ProgressDialog;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.permission.LocationDialogHelper;
import de.talnolor.app.permission.LocationRequestTask;
import de.talnolor.app.permission.PermissionHelper;
import de.talnolor.data.Location2;
import de.talnolor.geo.LocationService;
import de.talnolor.e.criteria.LocationCriteria;
import de.talnolor.input.location.AddressPickCallback;

final class PositionRequest implements Runnable {
	final LocationService locator;
	final Location2 startPoint;
	final AddressPickCallback resultCallback;
	final int requestCode;
	final TalnolorFragment fragment;
	final String title;
	final AppEnvironment app;

	PositionRequest(AppEnvironment pAppContext, LocationService pLocator, Location2 pStartPoint, AddressPickCallback pCallback, int pRequest, TalnolorFragment pRetFrag, String pRetTitle) {
		app = pAppContext;
		locator = pLocator;
		startPoint = pStartPoint;
		resultCallback = pCallback;
		requestCode = pRequest;
		fragment = pRetFrag;
		title = pRetTitle;
	}

	@Override
	public void run() {
		LocationDialogHelper helper = new LocationDialogHelper(this.app.getContext());
		// The permission path shows no progress dialog; the outcome comes only through
		// PositionCallback.
		if (!helper.hasPermissions()) {
			new LocationRequestTask(this.app.getApp(), this.app.getApp(), helper, new PermissionHelper(this.app.getContext()), new PositionCallback(this)).start();
		} else {
			LocationFinder finder = new LocationFinder(this.app, startPoint, resultCallback, requestCode, fragment, title);
			// The request expires after 10000 ms, which is 10 seconds.
			LocationCriteria criteria = new LocationCriteria(finder).setExpiration(10000L);
			// Stored in LocationUtil so cancelProgress can close it from elsewhere.
			LocationUtil.progressDialog = new ProgressDialog(this.app.getContext(), ProgressDialog.STYLE_SPINNER);
			LocationUtil.progressDialog.setTitle(this.app.getContext().getResources().getString(R.string.haf_current_position));
			LocationUtil.progressDialog.setMessage(this.app.getContext().getResources().getString(R.string.haf_deprecated_gps_proc));
			LocationUtil.progressDialog.setCancelable(true);
			// A user cancel goes to CancelHandler, which stops this same criteria object and
			// reports null.
			LocationUtil.progressDialog.setOnCancelListener(new CancelHandler(this, finder, criteria));
			LocationUtil.progressDialog.setIndeterminate(true);
			LocationUtil.progressDialog.show();
			locator.startRequest(criteria);
		}
	}
}
