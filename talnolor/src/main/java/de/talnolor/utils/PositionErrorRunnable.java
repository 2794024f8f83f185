/*
 * Shows the current-position error dialog unless the owner is cancelled or showError is off. "Yes"
 * opens location settings through LocationSettingsClickListener, and "no" just closes the dialog.
 */
package de.talnolor.utils;

import android.app.AlertDialog;

import de.talnolor.android.R;

class PositionErrorRunnable implements Runnable
{
    final CurrentLocationLoader owner;

    PositionErrorRunnable(CurrentLocationLoader owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Checked when the runnable runs, not when it is posted, so a cancel in between suppresses
        // the dialog.
        if (!owner.cancelled && owner.showError)
        {
            new AlertDialog.Builder(owner.activity).setTitle(R.string.haf_error_current_position_error_title).setMessage(R.string.haf_error_current_position_error).setPositiveButton(R.string.haf_yes, new LocationSettingsClickListener(this)).setNegativeButton(R.string.haf_no, null).show();
        }
    }
}
