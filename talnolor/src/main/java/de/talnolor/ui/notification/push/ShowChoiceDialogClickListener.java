/*
 * Shows a dialog that lists the names of the boarding screen's journey parts as start choices. The
 * picked entry goes to a RepeatPickListener, which gets this listener and the adapter.
 */
package de.talnolor.ui.notification.push;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import de.talnolor.android.R;

class ShowChoiceDialogClickListener implements View.OnClickListener {

        final AboBoardingScreen screen;

        ShowChoiceDialogClickListener(AboBoardingScreen screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {

            AlertDialog.Builder builder = new AlertDialog.Builder(screen.getContext());

            builder.setTitle(screen.getContext().getResources().getString(R.string.haf_push_start));
            ArrayAdapter<String> startLocations = new ArrayAdapter<String>(screen.getContext(), android.R.layout.simple_list_item_1);

            // The loop stops one short of the end, so the last journey part is never offered as a
            // start. With three parts, only the first two are listed.
            for (int i = 0; i < screen.journeyParts.length - 1; i++) {
                if (screen.stops != null) {
                    startLocations.add(screen.journeyParts[i].getName());
                }
            }

            builder.setAdapter(startLocations, new RepeatPickListener(this, startLocations));

            builder.show();
        }
    }
