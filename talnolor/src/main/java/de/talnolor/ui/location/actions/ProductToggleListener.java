/*
 * Starts a connection request from the host fragment's location when clicked, with that location
 * as source or target depending on the flag given at construction.
 */
package de.talnolor.ui.location.actions;

import android.view.View;

import de.talnolor.data.DateTime;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestStore;

class ProductToggleListener implements View.OnClickListener {
    final StationInfoFragment host;
    private boolean from;
	
	ProductToggleListener(StationInfoFragment host, boolean from) {
		this.host = host;
		this.from = from;
	}
	
	@Override
	public void onClick(View v) {

		ConnectionRequestStore crs;
		crs = new ConnectionRequestStore();
		ConnectionRequest request = crs.getOptions();
		int requestCode;
		// The from flag picks both which end of the request the location fills and the request
		// code: 200 for source, 100 for target.
		if (from) {
			request.setSource(host.location);
			requestCode = 200;
		} else {
			request.setTarget(host.location);
			requestCode = 100;
		}
		// Clears the time on the stored options before they are saved back and passed to show.
		request.setTime((DateTime) null);
		crs.setOptions(request);
		host.talnolorContext.getApp().show(request, true, requestCode, false, false);
		
	}
}
