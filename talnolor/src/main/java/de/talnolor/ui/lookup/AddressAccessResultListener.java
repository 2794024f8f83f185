/*
 * Stores the user's answer to the address access prompt. Only when it differs from the saved value
 * does it also update the toggle model and refresh the app.
 */
package de.talnolor.ui.lookup;

import de.talnolor.main.PermissionCallback;

class AddressAccessResultListener implements PermissionCallback {

    final AddressAccessClickListener outer;

    AddressAccessResultListener(AddressAccessClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(boolean accepted, int tag) {
        // An answer equal to the stored flag changes nothing, so confirming access that is already
        // granted triggers no refresh.
        if(accepted != outer.settings.permissionPrefs.isAddressAccessAllowed()) {
            outer.settings.permissionPrefs.setAddressAccess(accepted);
            outer.settings.applyPermissionState(outer.settings.permissionModel, accepted);
            outer.settings.talnolorContext.getApp().refresh();
        }
    }
}
