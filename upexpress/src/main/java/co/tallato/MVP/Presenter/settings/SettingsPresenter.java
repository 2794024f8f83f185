/*
 * Declares the settings presenter's calls: filling the option rows, showing the PIN prompt in a
 * given Context, and logging analytics.
 */
package co.tallato.MVP.Presenter.settings;

import android.content.Context;

import co.tallato.MVP.View.settings.SettingsView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of the settings screen.
 */
public interface SettingsPresenter extends MvpPresenter<SettingsView> {

    void getSettingsOptions();

    void showPinDialog(Context context);

    void registerAnalytics();
}
