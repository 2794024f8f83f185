/*
 * Takes the location picked on the home search screen, sets it as the planner's target, stores it
 * as home and reruns the starter's start.
 */
package de.talnolor.app;

import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.input.location.AddressPickCallback;

class HomeSelectListener implements AddressPickCallback {

	final HomeRouteStarter starter;

	HomeSelectListener(HomeRouteStarter starter) {
		this.starter = starter;
	}
	
	@Override
	public void onLocationPicked(Location2 location, int z2Id) {
		ConnectionRequest origConn = starter.planner.getConnection();
		origConn.setTarget(location);
		starter.planner.setConnection(origConn);
		SettingsStore.getInstance().setHome(location);
		starter.start();
	}
}
