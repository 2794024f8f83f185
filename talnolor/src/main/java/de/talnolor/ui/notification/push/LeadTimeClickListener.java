/*
 * Shows a list dialog of the screen's lead time texts on click; LeadTimeItemListener, given this
 * listener, writes the picked row back to the screen's button summary and subscription.
 */
package de.talnolor.ui.notification.push;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import de.talnolor.android.R;

class LeadTimeClickListener implements View.OnClickListener {
    final PushSubscribeScreen screen;

    LeadTimeClickListener(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(screen.getContext());
        builder.setTitle(screen.getContext().getResources().getString(R.string.haf_push_lead_time));

        ArrayAdapter<String> leadTimeAdapter = new ArrayAdapter<>(screen.getContext(), android.R.layout.simple_list_item_1);
        // Rows follow leadTimeTexts order, so the position passed to LeadTimeItemListener indexes
        // both leadTimeTexts and leadTimeMinutes.
        leadTimeAdapter.addAll(screen.leadTimeTexts);

        builder.setAdapter(leadTimeAdapter, new LeadTimeItemListener(this));
        builder.show();
    }
}
