/*
 * Applies a lead time picked in the dialog from LeadTimeClickListener: one row index selects both
 * the label and the minutes value, so the two screen arrays must match in length and order.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

class LeadTimeItemListener implements DialogInterface.OnClickListener {
    final LeadTimeClickListener leadTimeClick;

    LeadTimeItemListener(LeadTimeClickListener leadTimeClick) {
        this.leadTimeClick = leadTimeClick;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        leadTimeClick.screen.leadTimeButton.setSummaryText(leadTimeClick.screen.leadTimeTexts[which]);
        leadTimeClick.screen.subscription.setLeadTime(leadTimeClick.screen.leadTimeMinutes[which]);
        dialogInterface.dismiss();
    }
}
