/*
 * Shows a non-cancelable list of the configured profile presets and records the chosen one in the
 * userprofilemap preferences. A choice is stored as two values, the config key and the profile
 * string that key held at the time, and isProfileStored accepts it only while both still agree.
 * The dialog is kept in a static field shared by all instances, so a second show call does nothing
 * while that field is set; the click and dismiss listeners receive this instance.
 */
package de.talnolor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.app.DelegatingRunnable;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ProfilePresetDialog {

	private Context context;
	private Preferences prefs;
	static AlertDialog dialog;

	public ProfilePresetDialog(Context context) {
		this.context = context;
		prefs = AppStorage.getPreferences("userprofilemap");
	}

	/**
	 * Checks if profile presets are available.
	 */
	public boolean isPreset0Available() {
		return AppSettings.getInstance().getBoolean("PROFILE_PRESET0");
	}


	/**
	 * Checks if the selected profile preset is stored locally and still matches
	 * the configured profile.
	 */
	public boolean isProfileStored() {
		// Reads the config key saved by storeProfile and compares its current value with the saved
		// copy; a missing key entry or a config value that is now null gives false.
		boolean stored = false;

		if (prefs.contains("profilenameconfig")) {
			String key = AppSettings.getInstance().getStringOrNull(prefs.get("profilenameconfig"));

			if (key != null && key.equals(prefs.get("storedprofile"))) {
				stored = true;
			}
		}

		return stored;
	}

	/**
	 * Shows the profile preset dialog
	 * @param callback Called when the dialog is dismissed
	 */
	public void showPresetDialog(@Nullable final DelegatingRunnable callback) {
		if (dialog != null) {
			return;
		}

		String[] presetTitles = getPresetNames();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(R.string.haf_profile_preset_title)
			.setItems(presetTitles, new PresetClickListener(this))
			.setCancelable(false);

		dialog = builder.create();
		dialog.setOnDismissListener(new DismissListener(this, callback));
		dialog.show();
	}

	/**
	 * Keeps the key and a snapshot of its current value, which isProfileStored compares later.
	 */
	void storeProfile(String key) {
		String profile = AppSettings.getInstance().getStringOrNull(key);

		prefs.put("profilenameconfig", key);
		prefs.put("storedprofile", profile);
	}

	private String[] getPresetNames() {
		AppSettings sett = AppSettings.getInstance();
		List<String> presetNames = new ArrayList<String>();

		// Counts up through PROFILE_PRESET0, 1, 2 and so on, stopping at the first index whose
		// flag is off; the first array entry of each preset is its title, so list positions follow
		// preset numbers.
		for (int i = 0; sett.getBoolean("PROFILE_PRESET" + i); i++) {
			String[] presetDefinition = sett.getStringArray("PROFILE_PRESET" + i, null);

			presetNames.add(TalnolorTextFormatter.resolveString(context, presetDefinition[0], -1));
		}

		return presetNames.toArray(new String[presetNames.size()]);
	}

	public String getStoredProfileName() {
		if (isProfileStored()) {
			String profile = prefs.get("storedprofile");

			// Returns the text after the first colon: p1:Commuter gives Commuter, and a value
			// without a colon comes back whole.
			return profile.substring(profile.indexOf(':') + 1);
		}
		else {
			return null;
		}
	}
}
