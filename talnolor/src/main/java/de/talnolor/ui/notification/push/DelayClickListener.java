/*
 * Opens a list dialog of the screen's delay texts when its view is clicked, with a
 * RegionPickListener built from this listener receiving the chosen row; the screen supplies
 * context, texts and title string.
 */
package de.talnolor.ui.notification.push;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import de.talnolor.android.R;

class DelayClickListener implements View.OnClickListener {
    final PushSubscribeScreen screen;

    DelayClickListener(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(screen.getContext());
        builder.setTitle(screen.getContext().getResources().getString(R.string.haf_push_delay_time));

        ArrayAdapter<String> delayTimeAdapter = new ArrayAdapter<>(screen.getContext(), android.R.layout.simple_list_item_1);
        // Rows keep the order of delayTexts, so a picked position is an index into that array.
        delayTimeAdapter.addAll(screen.delayTexts);

        builder.setAdapter(delayTimeAdapter, new RegionPickListener(this));
        builder.show();
    }
}
