package de.talnolor.utils;

import de.talnolor.app.SettingsBase;
import de.talnolor.data.DateTime;

public class SearchTimeHelper {

	public static DateTime resolveSearchTime(DateTime searchTime) {
		// With the now-mode setting on, which is the default, the given time is kept and the reset
		// settings are not read.
		if (SettingsBase.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
			return searchTime;
		}

		if (SettingsBase.getInstance().getBoolean("ACTION_RESET_SEARCHTIME", false)) {
			// reset Zeit
			return new DateTime();

		} else if (SettingsBase.getInstance().getBoolean("ACTION_RESET_SEARCHTIME_IF_PAST", false)) {
			// reset Zeit, wenn vergangen
			DateTime now = new DateTime();
			if (now.getTime() > searchTime.getTime()) {
				searchTime = now;
			}
		}

		return searchTime;
	}

	/**
	 * The search time for the way back after start and target were switched: a time that has
	 * passed becomes now (null), any other time is kept.
	 */
	public static DateTime reverse(DateTime searchTime) {
		if (searchTime == null || searchTime.getMillis() < System.currentTimeMillis()) {
			return null;
		}
		return searchTime;
	}
}
