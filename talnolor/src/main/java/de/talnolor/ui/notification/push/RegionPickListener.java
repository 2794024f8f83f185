/*
 * Applies the delay picked in a list dialog to the holder screen's button summary and
 * subscription, then closes the dialog.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

class RegionPickListener implements DialogInterface.OnClickListener {
    final DelayClickListener holder;

    RegionPickListener(DelayClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // delayTexts and delayMinutes are read at the same index, so they must be parallel arrays
        // of equal length.
        this.holder.screen.delayButton.setSummaryText(this.holder.screen.delayTexts[which]);
        this.holder.screen.subscription.setDelay(this.holder.screen.delayMinutes[which]);
        dialog.dismiss();
    }
}
