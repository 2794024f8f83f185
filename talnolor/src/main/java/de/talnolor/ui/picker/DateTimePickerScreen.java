/*
 * Shows a date picker and a time picker set to the given time, or to the current time when none is
 * given, with an OK button below them. OK builds a new DateTime from the picker fields and hands
 * it, with the futureSearch flag, to the listener. It then closes the dialog if one is showing and
 * returns to the parent screen. Cancelling returns to the parent without calling the listener.
 */
package de.talnolor.ui.picker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.main.DateChangeListener;

import java.util.Calendar;

/**
 * Dialog to pick a date and a time; the chosen point in time goes to the listener.
 */
public class DateTimePickerScreen extends TalnolorFragment implements View.OnClickListener {

    private final TalnolorFragment parent;
    private final DateChangeListener listener;
    private final DateTime dateTime;
    private final boolean futureSearch;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private Button okButton;

    public DateTimePickerScreen(AppEnvironment context, TalnolorFragment parent, DateChangeListener listener,
                                DateTime dateTime, boolean futureSearch) {
        super(context);
        this.parent = parent;
        this.listener = listener;
        // A null time means the pickers start at the current time.
        this.dateTime = dateTime != null ? new DateTime(dateTime) : new DateTime();
        this.futureSearch = futureSearch;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // the pickers scroll above the OK button, so OK shows in a window smaller than both pickers
        LinearLayout pickers = new LinearLayout(getContext());
        pickers.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(pickers);
        // Height 0 with weight 1 lets the scroll view take only the space left after the button is
        // laid out.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        datePicker = new DatePicker(getContext());
        // Calendar.MONTH and DatePicker both count months from 0, so the month is passed
        // unshifted. No change listener is set, because the values are read only on OK.
        datePicker.init(dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH), null);
        pickers.addView(datePicker);

        timePicker = new TimePicker(getContext());
        // The clock style follows the device's 24-hour setting.
        timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));
        timePicker.setCurrentHour(dateTime.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(dateTime.get(Calendar.MINUTE));
        pickers.addView(timePicker);

        okButton = new Button(getContext());
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(this);
        root.addView(okButton);
        return root;
    }

    @Override
    public void onClick(View view) {
        // picked starts from dateTime, so any field the pickers do not set keeps dateTime's value.
        // Seconds are then zeroed, so a start time of 10:15:42 with 11:30 picked gives 11:30:00.
        DateTime picked = new DateTime(dateTime);
        picked.set(Calendar.YEAR, datePicker.getYear());
        picked.set(Calendar.MONTH, datePicker.getMonth());
        picked.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        picked.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        picked.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        picked.set(Calendar.SECOND, 0);
        // With no listener, OK only closes the picker.
        if (listener != null) {
            listener.onDateChanged(picked, futureSearch);
        }
        // The picker is dismissed only when it is shown as a dialog that exists. Otherwise
        // showParent alone changes the screen.
        if (getShowsDialog() && getDialog() != null) {
            dismissAllowingStateLoss();
        }
        showParent();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is not called on cancel, so only OK reports a time.
        super.onCancel(dialog);
        showParent();
    }

    /** The screen the picker was opened from is the current screen again. */
    private void showParent() {
        // With no parent, closing the picker shows no other screen.
        if (parent != null) {
            talnolorContext.getApp().showScreen(parent, this, 9);
        }
    }
}
