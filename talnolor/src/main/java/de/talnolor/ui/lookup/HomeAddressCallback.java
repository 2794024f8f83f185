/*
 * Receives the address the user picked for the home setting. A current-position pick starts GPS
 * locating and passes along this same callback and the tag. Any other location is saved as home,
 * the settings screen is shown again, and the summary callback is notified.
 */
package de.talnolor.ui.lookup;

import de.talnolor.data.Location2;
import de.talnolor.geo.GpsLocationProvider;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.utils.LocationUtil;

class HomeAddressCallback implements AddressPickCallback {

    final HomeAddressSetting setting;
    final SettingChangeCallback callback;

    HomeAddressCallback(HomeAddressSetting setting, SettingChangeCallback callback) {
        this.setting = setting;
        this.callback = callback;
    }

    @Override
    public void onLocationPicked(Location2 loc, int tag) {
        // Current position is not a stored address, so it is not saved directly and locating is
        // started instead.
        if (loc.getType() == LocationUtil.TYPE_CURRENT_POSITION) {
            new GpsLocationProvider(setting.settings.talnolorContext, setting.settings,
                    setting.settings.talnolorContext.getApp().getLocationService(), this, tag).startLocating();
        } else {
            setting.settings.permissionPrefs.setHome(loc);
            setting.settings.talnolorContext.getApp().showScreen(setting.settings, null, 9);
            // callback may be null, so it is checked before notifying.
            if (callback != null) {
                callback.onChanged();
            }
        }
    }
}
