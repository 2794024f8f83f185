/*
 * Runnable that shows a short push error toast with the region screen's context;
 * RegistrationCallback posts it to the UI thread on error.
 */
package de.talnolor.ui.notification.push;

import android.widget.Toast;

import de.talnolor.android.R;

class ShowErrorToastRunnable implements Runnable {
    final RegistrationCallback holder;

    ShowErrorToastRunnable(RegistrationCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Toast.makeText(this.holder.holder.owner.context, R.string.haf_error_push, Toast.LENGTH_SHORT).show();
    }
}
