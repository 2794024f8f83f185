/*
 * Asks the user to confirm contact address access when the permission toggle is tapped, and hands
 * the answer to an AddressAccessResultListener.
 */
package de.talnolor.ui.lookup;

import de.talnolor.framework.ConfirmDialog;
import android.view.View;

import de.talnolor.android.R;

class AddressAccessClickListener implements View.OnClickListener {

    final SettingsScreen2 settings;

    AddressAccessClickListener(SettingsScreen2 settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        AddressAccessResultListener callback = new AddressAccessResultListener(this);
        // Title and question come from string resources, and the dialog reports its outcome to
        // callback.
        new ConfirmDialog(settings.getContext(), callback,
                settings.getContext().getString(R.string.haf_address_access),
                settings.getContext().getString(R.string.haf_address_access_ask), 0).show();
    }
}
