package de.talnolor.app.permission;

import android.Manifest;
import android.content.Context;

import de.talnolor.app.SettingsStore;

/**
 * Reading the contacts. Contacts are used only when the permission is granted and the user has
 * not turned address access off.
 */
public class ContactsPermission extends PermissionHelper {

    public ContactsPermission(Context context) {
        super(context, Manifest.permission.READ_CONTACTS);
    }

    public boolean isContactsEnabled() {
        return hasPermissions() && SettingsStore.getInstance().isAddressAccessAllowed();
    }
}
