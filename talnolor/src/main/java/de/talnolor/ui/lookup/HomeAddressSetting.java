/*
 * Setting item for the home address. It is available only when the app config enables it, and its
 * summary is the stored home name or a placeholder. Editing opens a location search screen whose
 * pick goes to HomeAddressCallback.
 */
package de.talnolor.ui.lookup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.input.location.AddressPickCallback;

class HomeAddressSetting implements SettingItem {

    final SettingsScreen2 settings;

    HomeAddressSetting(SettingsScreen2 settings) {
        this.settings = settings;
    }

    @Override
    public boolean isAvailable() {
        return AppConfig.getInstance().isBringMeHomeAvailable();
    }

    @Override
    public String getSummary() {
        // With no saved home, the placeholder string is shown instead of a name.
        return settings.permissionPrefs.getHome() == null ?
                settings.getContext().getString(R.string.haf_settings_take_me_home_address_placeholder) :
                settings.permissionPrefs.getHome().getName();
    }

    @Override
    public void edit(SettingChangeCallback callback) {
        AddressPickCallback pickCallback = new HomeAddressCallback(this, callback);
        LocationSearchScreen screen = new LocationSearchScreen(settings.talnolorContext, settings, pickCallback, 0);
        // Seeding the search with the saved home name lets the user start from the current value.
        // With no home, no initial query is set.
        if (settings.permissionPrefs.getHome() != null) {
            screen.setInitialQuery(settings.permissionPrefs.getHome().getName(), true);
        }
        settings.talnolorContext.getApp().showScreen(screen, settings, 7);
    }
}
