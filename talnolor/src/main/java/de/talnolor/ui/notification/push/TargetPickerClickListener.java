/*
 * Opens a list dialog of target stops. It adds the names of the journey parts after
 * departureIndex, and adds them only when viaStops is non-null, then lets TargetSelectListener map
 * the picked name back to an index. Example: with five parts and departureIndex 1, parts 2, 3 and
 * 4 are listed.
 */
package de.talnolor.ui.notification.push;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import de.talnolor.android.R;

class TargetPickerClickListener implements View.OnClickListener {
    final AboBoardingScreen screen;

    TargetPickerClickListener(AboBoardingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.screen.getContext());
        builder.setTitle(this.screen.getContext().getResources().getString(R.string.haf_push_target));
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.screen.getContext(), android.R.layout.simple_list_item_1);
        for (int i = this.screen.departureIndex + 1; i < this.screen.journeyParts.length; i++) {
            if (this.screen.viaStops != null) {
                arrayAdapter.add(this.screen.journeyParts[i].getName());
            }
        }
        builder.setAdapter(arrayAdapter, new TargetSelectListener(this, arrayAdapter));
        builder.show();
    }
}
