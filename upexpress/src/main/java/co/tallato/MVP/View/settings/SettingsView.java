package co.tallato.MVP.View.settings;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View contract of the settings screen.
 */
public interface SettingsView extends MvpView {

    void setPersonalSettingsOptions();

    void setMoreInfoSettingsOptions();

    void hideTallatoBranding(int visibility);
}
