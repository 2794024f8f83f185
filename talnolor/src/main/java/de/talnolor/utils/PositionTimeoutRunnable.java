/*
 * Shows a single-button dialog about a position timeout. It does so only if, at run time, the
 * owner is not cancelled and showError is set.
 */
package de.talnolor.utils;

import android.app.AlertDialog;

import de.talnolor.android.R;

class PositionTimeoutRunnable implements Runnable
{
    final CurrentLocationLoader owner;

    PositionTimeoutRunnable(CurrentLocationLoader owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (!owner.cancelled && owner.showError)
        {
            new AlertDialog.Builder(owner.activity).setTitle(R.string.haf_error_current_position_timeout_title).setMessage(R.string.haf_error_current_position_timeout).setPositiveButton(R.string.haf_ok, null).show();
        }
    }
}
