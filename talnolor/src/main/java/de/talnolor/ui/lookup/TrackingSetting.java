/*
 * Setting item for usage tracking. It is shown only when TRACKING_AVAILABLE is set in config,
 * summarised as enabled or disabled from the stored flag, and edited through a confirm dialog
 * whose answer goes to TrackingConfirmListener.
 */
package de.talnolor.ui.lookup;

import de.talnolor.framework.ConfirmDialog;
import de.talnolor.android.R;
import de.talnolor.app.AppConfig;

class TrackingSetting implements SettingItem {
    final SettingsScreen2 settings;

    TrackingSetting(SettingsScreen2 settings) {
        this.settings = settings;
    }

    @Override
    public boolean isAvailable() {
        return AppConfig.getInstance().getBoolean("TRACKING_AVAILABLE", false);
    }

    @Override
    public String getSummary() {
        return settings.getContext().getString(settings.permissionPrefs.isTrackingEnabled() ? R.string.haf_settings_tracking_enabled : R.string.haf_settings_tracking_disabled);
    }

    @Override
    public void edit(SettingChangeCallback updater) {
        TrackingConfirmListener callback = new TrackingConfirmListener(this, updater);
        // Accepting turns tracking on and declining turns it off. The answer takes effect only
        // when it differs from the current flag.
        new ConfirmDialog(settings.getContext(), callback, settings.getContext().getString(R.string.haf_settings_tracking), settings.getContext().getString(R.string.haf_settings_tracking_question), 0).show();
    }
}
