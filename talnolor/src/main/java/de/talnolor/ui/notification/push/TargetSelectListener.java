package de.talnolor.ui.notification.push;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

/**
 * Turns a picked stop name back into arrivalIndex.
 */
class TargetSelectListener implements DialogInterface.OnClickListener {
    final ArrayAdapter adapter;
    final TargetPickerClickListener parentListener;

    TargetSelectListener(TargetPickerClickListener t, ArrayAdapter a) {
        this.parentListener = t;
        this.adapter = a;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Rows hold stop names only, so the index must be found again by name.
        String str = (String) this.adapter.getItem(i);
        if (str != null) {
            // Takes the first part with an equal name after departureIndex.
            for (int i2 = this.parentListener.screen.departureIndex + 1; i2 < this.parentListener.screen.journeyParts.length; i2++) {
                if (str.equals(this.parentListener.screen.journeyParts[i2].getName())) {
                    this.parentListener.screen.arrivalIndex = i2;
                    break;
                }
            }
        }
        // Runs even when nothing matched, so arrivalIndex keeps its old value.
        this.parentListener.screen.updateSummaries();
        dialogInterface.dismiss();
    }
}
