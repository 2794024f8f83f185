/*
 * Holds static helpers for the location screens: turning a "current position" location into real
 * coordinates, the shared progress dialog used while a position fix is pending, building the HTTP
 * user agent and starting the AR screen. When no fix is available, resolvePosition posts a
 * PositionRequest to the UI thread and returns null; the result arrives later through the
 * callback.
 */
package de.talnolor.framework;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.geo.LocationFix;
import de.talnolor.geo.LocationService;
import de.talnolor.geo.LocationServiceProvider;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.utils.DeviceIdUtils;

import static de.talnolor.utils.LocationUtil.TYPE_CURRENT_POSITION;

public class LocationUtil {
	/**
	 * Request code reused from DialogButton.kindEight.
	 */
	public static final int gpsRequestCode = DialogButton.kindEight;

	/**
	 * Returns other location types unchanged. A current-position location that already has a name
	 * returns null, and so does one with no fix yet.
	 */
	@Deprecated
	public static Location2 resolvePosition(AppEnvironment pAppContext, Location2 pLoc, TalnolorFragment pReturnFrag, String pTargetTitle, AddressPickCallback pCallback, int pRequest) {
		Location2 newLoc = pLoc;
		// type 98 marks the current position
		if (newLoc.getType() == TYPE_CURRENT_POSITION) {
			if (newLoc.getName() == null) {
				LocationService ls = LocationServiceProvider.get(pAppContext.getContext());
				LocationFix fix = ls.getCurrentFix();
				if (fix != null) {
					// create new loc with current coordinates and a name for them
					int lat = fix.getLatitude();
					int lon = fix.getLongitude();
					String name = DeviceIdUtils.getLocationName(pAppContext.getContext(), new GeoPoint(lat, lon));
					// The new location is marked type 2, editable and resolved, and keeps the
					// original external id.
					newLoc = new Location2(name, "A=2@O=" + name + "@X=" + lon + "@Y=" + lat);
					newLoc.setX(lon);
					newLoc.setY(lat);
					newLoc.setType(2);
					newLoc.setExternalId(pLoc.getExternalId(), -1, -1);
					newLoc.setEditable(true);
					newLoc.setResolved(true);
				} else {
					// request a position fix on the UI thread
					pAppContext.getApp().runOnUiThread(new PositionRequest(pAppContext, ls, pLoc, pCallback, pRequest, pReturnFrag, pTargetTitle));
					newLoc = null;
				}
			} else {
				newLoc = null;
			}
		}
		return newLoc;
	}
	
	/**
	 * Uses the app's current title text as the title shown on return.
	 */
	@Deprecated
	public static Location2 resolvePosition(AppEnvironment pAppContext, Location2 pLoc, TalnolorFragment pReturnFrag, AddressPickCallback pCallback, int pRequest)
	{
		return resolvePosition(pAppContext, pLoc, pReturnFrag, pAppContext.getApp().getTitleText(), pCallback, pRequest);
	}

	/**
	 * Shared by all requests; PositionRequest replaces it each time it shows a dialog.
	 */
	public static ProgressDialog progressDialog;

	/**
	 * cancel() rather than dismiss() also runs the dialog's cancel listener, the same as a user
	 * cancel.
	 */
	public static void cancelProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.cancel();
	}

	public static void applyIcon(DialogButton pItem, MultiImageIcon pIcon) {
		pItem.setImage(pIcon);
	}
	
	
	public static String getUserAgent(AppEnvironment appEnv) {
		return buildUserAgent(appEnv.getContext());
	}
	public static String buildUserAgent(Context context) {
		// Uses the JVM http.agent property, or WebViewScreen's agent when that property is not
		// set.
		String ua = System.getProperty("http.agent");
		if (ua == null) {
			ua = WebViewScreen.getUserAgent(context);
		}
		
		String versionString = "";
		PackageManager manager = context.getPackageManager();
		String packageName = context.getPackageName();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			info = null;
		}
		
		if (info != null) {
			if (AppConfig.getInstance().hasValue("UAVERSIONSTRING")) {
				// Example: a config value "App", versionCode 42 and release "9" give the prefix
				// "App/42 (Android_9) ". If the package info is not found or the key is absent,
				// the base agent is returned unchanged.
				versionString = AppConfig.getInstance().getStringOrNull("UAVERSIONSTRING") + "/" + info.versionCode + " (" + "Android_" + Build.VERSION.RELEASE + ") ";
				ua = versionString + ua;
			}
		}
		return ua;
	}
	
	
	public static void startArActivity(Context context) {
		Intent i = new Intent("de.talnolor.j2me.ARActivity.START");
		try {
			// The class is loaded by name, so a build without it throws a RuntimeException here
			// instead of failing to compile.
			i.setClass(context, Class.forName("de.talnolor.ar.ARActivity"));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("ClassNotFound: de.talnolor.ar.ARActivity");
		}
		context.startActivity(i);
	}
}
