/*
 * Action of the permission snackbars built by showSnackbar: a tap opens the app's settings screen.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.view.View;

import de.talnolor.utils.AppHelper;

class OpenSettingsClickListener implements View.OnClickListener {
    final MapTakeMeThereItemEditModel owner;

    OpenSettingsClickListener(MapTakeMeThereItemEditModel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AppHelper.openAppSettings(owner.host.getContext());
    }
}
