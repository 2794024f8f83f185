package de.talnolor.app.permission;

import android.content.Context;

/**
 * The contacts permission under the name its callers in search and take-me-there use.
 */
public class FavoriteStore extends ContactsPermission {

    public FavoriteStore(Context context) {
        super(context);
    }
}
