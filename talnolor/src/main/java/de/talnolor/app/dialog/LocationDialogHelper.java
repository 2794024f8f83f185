package de.talnolor.app.dialog;

import android.content.Context;

/**
 * The location permissions under the name the search widget uses.
 */
public class LocationDialogHelper extends de.talnolor.app.permission.LocationDialogHelper {

    public LocationDialogHelper(Context context) {
        super(context);
    }
}
