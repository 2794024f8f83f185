/*
 * Setting item for the take-me-there stops. It is shown when config enables it, summarised as the
 * stop names joined by commas, and edited on a TakeMeThereScreen.
 */
package de.talnolor.ui.lookup;

import de.talnolor.app.AppConfig;
import de.talnolor.data.takemethere.StopList;
import de.talnolor.ui.takemethere.screen.TakeMeThereScreen;

class TakeMeThereSetting implements SettingItem {

    final SettingsScreen2 settings;

    TakeMeThereSetting(SettingsScreen2 settings) {
        this.settings = settings;
    }

    @Override
    public boolean isAvailable() {
        return AppConfig.getInstance().isTakeMeThereEnabled();
    }

    @Override
    public String getSummary() {
        StopList stoplistData = StopList.getInstance();
        StringBuilder sb = new StringBuilder();
        // A separator goes before every name except the first: stops A, B and C give "A, B, C",
        // and an empty list gives an empty string.
        for (int i = 0; i < stoplistData.size(); ++i) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(stoplistData.get(i).getName());
        }
        return sb.toString();
    }

    @Override
    public void edit(SettingChangeCallback callback) {
        settings.talnolorContext.getApp().showScreen(new TakeMeThereScreen(settings.talnolorContext, settings), settings, 7);
        // The callback fires right after the screen is shown, not after the user finishes editing
        // there.
        if (callback != null) {
            callback.onChanged();
        }
    }
}
