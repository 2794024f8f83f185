/*
 * Plans a route from the current position to the stored home location, or first asks the user to
 * pick one. Without a stored home, start opens a location search screen whose HomeSelectListener
 * saves the picked place as home and then calls start again.
 */
package de.talnolor.app;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.ui.lookup.LocationSearchScreen;
import de.talnolor.ui.planner.connection.ConnectionRequestScreen;
import de.talnolor.utils.LocationUtil;

public class HomeRouteStarter {

	private AppEnvironment activity;
	ConnectionRequestScreen planner;

	public HomeRouteStarter(AppEnvironment activity, ConnectionRequestScreen planner) {
		this.activity = activity;
		this.planner = planner;
	}

	public void start() {
		Location2 home = SettingsStore.getInstance().getHome();
		if (home == null) {
			String startTitle = activity.getContext().getString(R.string.haf_title_home_select);
			LocationSearchScreen assistScreen = new LocationSearchScreen(activity, planner, new HomeSelectListener(this), 0);
			assistScreen.setTitle(startTitle);
			assistScreen.setStationsOnly(false);
			activity.getApp().navigate(assistScreen, null, 7);
		} else {
			ConnectionRequest origConn = planner.getConnection();
			origConn.setStart(LocationUtil.getCurrentPosition(activity.getContext()));
			origConn.setTarget(home);
			// A null date-time is passed; the cast picks the DateTime overload of setDateTime.
			origConn.setDateTime((DateTime) null);
			planner.setConnection(origConn);
			planner.loadEarlier();
		}
	}
}
