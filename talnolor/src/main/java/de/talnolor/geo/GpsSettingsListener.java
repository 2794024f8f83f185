/*
 * Handles the answer of the location-off dialog. Either answer shows the provider's view and
 * reports a null location to the sink; only a confirm also opens the system location settings.
 */
package de.talnolor.geo;

import android.content.Intent;

import de.talnolor.main.ConfirmCallback;

class GpsSettingsListener implements ConfirmCallback {
    final GpsLocationProvider provider;

    GpsSettingsListener(GpsLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onConfirm(boolean result, int reqCode) {
        provider.environment.getApp().showView(provider.frame,
            provider.frame, provider.label, 9);
        provider.resultSink.onLocationPicked(null,
            provider.requestCode);

        if (result) {
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            try {
                // If the settings screen cannot be started, the exception is dropped and nothing
                // further happens.
                provider.environment.getApp().startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
