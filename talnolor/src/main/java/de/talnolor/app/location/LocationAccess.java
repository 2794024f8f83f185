/*
 * Gives the permission helper the rationale shown when location access is asked.
 */
package de.talnolor.app.location;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.permission.PositionProvider;

/**
 * Explains the location request made to find the current position.
 */
public class LocationAccess implements PositionProvider {

    private final Context context;

    public LocationAccess(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence getRationale(Context context, String[] permissions) {
        // Uses the constructor's context and ignores both arguments, so every request gets the
        // same text.
        return this.context.getString(R.string.haf_permission_location_snackbar);
    }
}
