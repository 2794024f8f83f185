/*
 * Applies the user's answer to the tracking question. On a change it stores the flag, starts or
 * stops tracking to match, and updates the summary.
 */
package de.talnolor.ui.lookup;

import de.talnolor.main.PermissionCallback;
import de.talnolor.tracking.TrackingManager;

class TrackingConfirmListener implements PermissionCallback {

    final TrackingSetting setting;
    final SettingChangeCallback callback;

    TrackingConfirmListener(TrackingSetting setting, SettingChangeCallback callback) {
        this.setting = setting;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean accepted, int z) {
        // An answer equal to the stored flag does nothing, so tracking is never started or stopped
        // twice in a row from here.
        if(accepted != setting.settings.permissionPrefs.isTrackingEnabled()) {
            setting.settings.permissionPrefs.setTrackingEnabled(accepted);
            if(accepted) {
                // Tracking is started with the application context rather than the screen's
                // context.
                TrackingManager.start((setting.settings.getContext().getApplicationContext()));
            } else {
                TrackingManager.stop();
            }
            if(callback != null) {
                callback.onChanged();
            }
        }
    }
}
