package de.talnolor.app.permission;

import android.content.Context;

import de.talnolor.android.R;

/**
 * Explains the location request of the location search (nearby stops and current position).
 */
public class LocationRationaleProvider implements PositionProvider {

    private final Context context;

    public LocationRationaleProvider(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence getRationale(Context context, String[] permissions) {
        return this.context.getString(R.string.haf_permission_location_snackbar);
    }
}
