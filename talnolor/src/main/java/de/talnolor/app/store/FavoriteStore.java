package de.talnolor.app.store;

import android.content.Context;

import de.talnolor.app.permission.ContactsPermission;

/**
 * The contacts permission under the name the contact accessor uses.
 */
public class FavoriteStore extends ContactsPermission {

    public FavoriteStore(Context context) {
        super(context);
    }
}
