/*
 * Turns the tapped row of the target dialog back into arrivalIndex by searching journeyParts after
 * departureIndex by name. It then refreshes the summaries and closes the dialog.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class TargetSelectListener implements DialogInterface.OnClickListener {
    final ArrayAdapter adapter;
    final TargetPickerClickListener parentListener;

    TargetSelectListener(TargetPickerClickListener parentListener, ArrayAdapter adapter) {
        this.parentListener = parentListener;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String name = (String) this.adapter.getItem(which);
        // A null item, or a name with no match, leaves arrivalIndex as it was, but the summaries
        // are still updated.
        if (name != null) {
            // Takes the first part with an equal name after departureIndex.
            for (int i = this.parentListener.screen.departureIndex + 1; i < this.parentListener.screen.journeyParts.length; i++) {
                if (name.equals(this.parentListener.screen.journeyParts[i].getName())) {
                    this.parentListener.screen.arrivalIndex = i;
                    break;
                }
            }
        }
        this.parentListener.screen.updateSummaries();
        dialogInterface.dismiss();
    }
}
