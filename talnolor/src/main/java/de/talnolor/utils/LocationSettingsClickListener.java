/*
 * Handles the positive button of the position-error dialog by opening the system location source
 * settings from the owner's activity.
 */
package de.talnolor.utils;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsClickListener implements DialogInterface.OnClickListener
{
    final PositionErrorRunnable parent;

    LocationSettingsClickListener(PositionErrorRunnable parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        try
        {
            // Any failure to start, such as no activity handling that action, is swallowed, so the
            // tap simply does nothing.
            this.parent.owner.activity.startActivity(intent);
        }
        catch (Exception ignored)
        {
        }
    }
}
