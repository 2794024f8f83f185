/*
 * Shows a single-button dialog about the position permission. It does so only if, at run time, the
 * owner is not cancelled and showError is set.
 */
package de.talnolor.utils;

import android.app.AlertDialog;

import de.talnolor.android.R;

class PositionPermissionRunnable implements Runnable
{
    final CurrentLocationLoader owner;

    PositionPermissionRunnable(CurrentLocationLoader owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (!owner.cancelled && owner.showError)
        {
            new AlertDialog.Builder(owner.activity).setTitle(R.string.haf_error_current_position_permission_title).setMessage(R.string.haf_error_current_position_permission).setPositiveButton(R.string.haf_ok, null).show();
        }
    }
}
