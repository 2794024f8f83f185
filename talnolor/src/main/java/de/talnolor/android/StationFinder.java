package de.talnolor.android;

import android.content.Intent;

import de.talnolor.data.Location2;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.main.TalnolorApp;

/**
 * Activity that returns a picked station to the calling app through setResult.
 */
public class StationFinder extends TalnolorApp implements AddressPickCallback {

	@Override
	public void onLocationPicked(Location2 loc, int flags) {
		Intent intent = new Intent();
		// Only locations of type 1 are returned with RESULT_OK; any other location, or null,
		// reports a cancel.
		if (loc != null && loc.getType() == 1) {
			intent.putExtra("station.name", loc.getName());
			intent.putExtra("station.id", loc.getId());
			intent.putExtra("station.geo.x", loc.getGeoX());
			intent.putExtra("station.geo.y", loc.getGeoY());
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		finishApp();
	}

	@Override
	public boolean handleIntent() {
		boolean handled = false;
		Intent i = getIntent();
		// Clearing the action below stops the same intent from being handled twice.
		if (i != null && i.getAction() != null
				&& "de.talnolor.android.ACTION_GET_STOP".equals(i.getAction())) {
			// start talnolor app section here...

			// hide home button
			setShowHomeAsUp(false);

			// set the response already. If the app is closed then the result is
			// this
			setResult(RESULT_CANCELED, new Intent());

			// clean the intent...
			i.setAction(null);

			// read the title
			String showTitle = i.getStringExtra("showtitle");

			// read the hint
			String hint = i.getStringExtra("showhint");

			// read the current position filter flag
			boolean filterCouldGo = i.getBooleanExtra("filter.currentPos",
					false);

			// add the module
			addModule(new StationFinderLauncher(this, hint, showTitle,
					filterCouldGo));

			// handled...
			handled = true;
		}
		// False for any intent other than an unhandled ACTION_GET_STOP.
		return handled;
	}

}
