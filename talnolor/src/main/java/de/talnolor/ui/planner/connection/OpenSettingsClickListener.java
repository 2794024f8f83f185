/*
 * Click listener that calls AppHelper.openAppSettings with the planner's context; the clicked view
 * is not used.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.utils.AppHelper;

class OpenSettingsClickListener implements View.OnClickListener {
    final ConnectionRequestScreen planner;

    OpenSettingsClickListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onClick(View v) {
        AppHelper.openAppSettings(planner.getContext());
    }
}
