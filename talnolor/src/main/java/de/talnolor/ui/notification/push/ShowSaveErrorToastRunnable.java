/*
 * Runnable that shows the same short push error toast; SaveChannelsListener posts it to the UI
 * thread when starting the save throws.
 */
package de.talnolor.ui.notification.push;

import android.widget.Toast;

import de.talnolor.android.R;

class ShowSaveErrorToastRunnable implements Runnable {
    final SaveChannelsListener holder;

    ShowSaveErrorToastRunnable(SaveChannelsListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Toast.makeText(this.holder.owner.context, R.string.haf_error_push, Toast.LENGTH_SHORT).show();
    }
}
