/*
 * Applies a departure part picked in a list dialog: finds the part whose name equals the chosen
 * adapter item, makes it the departure, then moves the arrival past it if needed and refreshes the
 * summaries.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class RepeatPickListener implements DialogInterface.OnClickListener {
    final ShowChoiceDialogClickListener holder;
    final ArrayAdapter adapter;

    RepeatPickListener(ShowChoiceDialogClickListener holder, ArrayAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String item = (String) this.adapter.getItem(which);
        // If the item is null or no name matches, departureIndex stays unchanged; with duplicate
        // names the first match wins.
        if (item != null) {
            for (int i = 0; i < this.holder.screen.journeyParts.length; i++) {
                if (item.equals(this.holder.screen.journeyParts[i].getName())) {
                    this.holder.screen.departureIndex = i;
                    break;
                }
            }
        }
        // Arrival must stay after departure: departure 3 with arrival 2 sets arrival to 4.
        if (this.holder.screen.arrivalIndex <= this.holder.screen.departureIndex) {
            this.holder.screen.arrivalIndex = this.holder.screen.departureIndex + 1;
        }
        this.holder.screen.updateSummaries();
        dialog.dismiss();
    }
}
