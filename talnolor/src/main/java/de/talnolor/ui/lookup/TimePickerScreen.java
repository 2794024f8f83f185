/*
 * The constructor keeps a DateTime built from the given time, or the current time when none is
 * given. onCreateView loads that time into a TimePicker and attaches a TimePickedListener to the
 * OK button and to the optional now button. Either click calls finish, which builds the result,
 * shows the parent screen again if there is one, and only then passes the result to the listener.
 * The DateTime holds the time of day as one number, hours times 100 plus minutes.
 */
package de.talnolor.ui.lookup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.main.OnTimeSelectedListener;

/**
 * Lets the user choose a time of day. OK reports it (with the date of the given time) and goes
 * back; with showNow a "now" button reports the current time.
 */
public class TimePickerScreen extends TalnolorFragment {

    final TalnolorFragment parent;
    final OnTimeSelectedListener listener;
    final DateTime time;
    final boolean showNow;
    TimePicker picker;

    public TimePickerScreen(AppEnvironment env, TalnolorFragment parent, OnTimeSelectedListener listener, DateTime time, boolean showNow) {
        super(env);
        this.parent = parent;
        this.listener = listener;
        // A null time falls back to new DateTime(), the same constructor finish calls for the now
        // result.
        this.time = time != null ? new DateTime(time) : new DateTime();
        this.showNow = showNow;
        setTitle(env.getContext().getString(R.string.haf_title_time));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_time_picker, container, false);
        picker = (TimePicker) view.findViewById(R.id.picker_time);
        picker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));
        // getTime packs hours times 100 plus minutes; for 1435, 1435 / 100 gives hour 14 and 1435
        // % 100 gives minute 35.
        picker.setCurrentHour(time.getTime() / 100);
        picker.setCurrentMinute(time.getTime() % 100);
        Button ok = (Button) view.findViewById(R.id.button_time_ok);
        ok.setOnClickListener(new TimePickedListener(this, false));
        Button now = (Button) view.findViewById(R.id.button_time_now);
        // The layout may lack a now button, so it is null-checked; when present it is hidden
        // unless showNow is set.
        if (now != null) {
            now.setVisibility(showNow ? View.VISIBLE : View.GONE);
            now.setOnClickListener(new TimePickedListener(this, true));
        }
        return view;
    }

    final void finish(boolean now) {
        DateTime result;
        if (now) {
            result = new DateTime();
        } else {
            // OK keeps the date of the given time and replaces only its time of day, e.g. hour 9
            // and minute 5 become 905. picker is set in onCreateView, so this path needs the view
            // to have been created.
            result = new DateTime(time);
            result.setTime(picker.getCurrentHour() * 100 + picker.getCurrentMinute());
        }
        // Without a parent no screen is shown, but the listener is still told.
        if (parent != null) {
            talnolorContext.getApp().showScreen(parent, this, 9);
        }
        listener.onTimeSelected(result, now);
    }
}
