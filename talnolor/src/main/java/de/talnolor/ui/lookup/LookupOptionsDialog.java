/*
 * Dialog that lets the user set a departure time and a first-hop flag and, on OK, passes both to
 * the navigator. onCreateDialog builds a time picker and a check box preset from the constructor's
 * values, and LookupOptionsOkListener calls apply, which reads them back. Cancel closes the dialog
 * without calling the navigator.
 */
package de.talnolor.ui.lookup;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.main.Navigator;

/**
 * Asks for the options of a lookup: the departure time and whether the first hop must be the
 * given one. OK hands them to the navigator.
 */
public class LookupOptionsDialog extends TalnolorFragment {

    final TalnolorFragment search;
    final Navigator navigator;
    final DateTime departureTime;
    final boolean specificFirstHop;
    TimePicker timePicker;
    CheckBox firstHopBox;

    public LookupOptionsDialog(AppEnvironment env, TalnolorFragment search, Navigator navigator, DateTime departureTime, boolean specificFirstHop) {
        super(env);
        this.search = search;
        this.navigator = navigator;
        // A separate DateTime is kept, built from the given one; null becomes a new DateTime().
        this.departureTime = departureTime != null ? new DateTime(departureTime) : new DateTime();
        this.specificFirstHop = specificFirstHop;
        setShowsDialog(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        timePicker = new TimePicker(getContext());
        // Follows the device's 12 or 24 hour setting; getCurrentHour still returns 0 to 23, so
        // apply works either way.
        timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));
        // The time is stored as hours*100+minutes: e.g. 1435 gives hour 14 here and minute 35
        // below.
        timePicker.setCurrentHour(departureTime.getTime() / 100);
        timePicker.setCurrentMinute(departureTime.getTime() % 100);
        content.addView(timePicker);
        firstHopBox = new CheckBox(getContext());
        firstHopBox.setText(R.string.haf_lookup_specific_first_hop);
        firstHopBox.setChecked(specificFirstHop);
        content.addView(firstHopBox);
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.haf_lookup_options)
                .setView(content)
                .setPositiveButton(R.string.haf_ok, new LookupOptionsOkListener(this))
                .setNegativeButton(R.string.haf_cancel, null)
                .create();
    }

    /**
     * Needs onCreateDialog to have run first, since it reads the picker and the box created there.
     */
    final void apply() {
        DateTime time = new DateTime(departureTime);
        // Only the time is set on a copy of departureTime, so the other parts come from it; e.g.
        // 8:05 on the picker gives 8*100+5 = 805.
        time.setTime(timePicker.getCurrentHour() * 100 + timePicker.getCurrentMinute());
        navigator.apply(time, firstHopBox.isChecked());
    }
}
