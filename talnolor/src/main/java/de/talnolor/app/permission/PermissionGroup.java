/*
 * Supplies the contacts explanation for a rationale dialog, read from the context given at
 * construction.
 */
package de.talnolor.app.permission;

import android.content.Context;

import de.talnolor.android.R;

/**
 * Explains the contacts request.
 */
public class PermissionGroup implements RationaleProvider {

    private final Context context;

    public PermissionGroup(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence getRationale(Context context, String[] permissions) {
        // The context and permissions passed in are not used; the text always comes from the
        // stored context.
        return this.context.getString(R.string.haf_permission_contacts_snackbar);
    }
}
