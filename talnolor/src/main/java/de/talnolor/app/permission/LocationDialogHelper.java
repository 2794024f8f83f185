/*
 * Groups the fine and coarse location permissions, so one request asks for both and a check lists
 * each one not yet granted.
 */
package de.talnolor.app.permission;

import android.Manifest;
import android.content.Context;

/**
 * The location permissions (fine and coarse).
 */
public class LocationDialogHelper extends PermissionHelper {

    public LocationDialogHelper(Context context) {
        super(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
