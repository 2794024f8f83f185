/*
 * Drives the date, time and direction buttons of a request screen from a time source and a
 * direction holder. Every change (setTime, setDeparture, setDirectionsAvailable, setEnabled)
 * writes to the source or holder and then calls refresh. refresh reads that state back and paints
 * the buttons; it moves to the main thread if needed and does nothing until the screen has a view.
 * Click listeners are attached once per root view. Picker results come back through setTime,
 * followed by onInputChanged, the hook that subclasses override.
 */
package de.talnolor.requestinput;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.AppSettings;
import de.talnolor.data.DateTime;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.input.settings.MapSettingsSource;
import de.talnolor.requestinput.direction.DirectionHolder;
import de.talnolor.requestinput.direction.DirectionInputHelper;
import de.talnolor.requestinput.time.TimeInputHelper;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.ViewUtils;

import java.util.Calendar;

/**
 * The time and direction input of a request screen: the date and time buttons (button_date,
 * button_time) show the time of the time source or "now" and open pickers; the departure and
 * arrival buttons (button_departure, button_arrival) set the direction of the direction holder.
 * Views the screen's layout does not have are left out.
 */
public class RequestInputHelper implements TimeInputHelper, DirectionInputHelper {

    protected final AppEnvironment app;
    protected final TalnolorFragment screen;
    protected final MapSettingsSource timeSource;
    protected final DirectionHolder directionHolder;
    /**
     * compact hides the date button while the time is "now".
     */
    protected final boolean compact;

    /**
     * Both directions start available. While either one is unavailable, both direction buttons are
     * hidden.
     */
    private boolean departureAvailable = true;
    private boolean arrivalAvailable = true;
    private boolean enabled = true;
    /** Whether the buttons' enabled state is this helper's; until then the screen sets it. */
    private boolean enabledSet;
    /** The view whose buttons are bound; the screen's view is made after this helper. */
    private View boundRoot;

    protected RequestInputHelper(AppEnvironment app, TalnolorFragment screen, MapSettingsSource timeSource,
                                 DirectionHolder directionHolder, boolean compact) {
        this.app = app;
        this.screen = screen;
        this.timeSource = timeSource;
        this.directionHolder = directionHolder;
        this.compact = compact;
        // Usually the screen has no view yet here, so this refresh returns early. The first
        // refresh after the view exists binds the buttons and paints them.
        refresh();
    }

    @Override
    public DateTime getTime() {
        return timeSource != null ? timeSource.getTime() : null;
    }

    @Override
    public void setTime(DateTime time) {
        if (timeSource != null) {
            timeSource.setTime(time);
        }
        // Without a time source the time is dropped, and the buttons keep showing now.
        refresh();
    }

    @Override
    public void setDeparture(boolean departure) {
        // A request for an unavailable direction leaves the holder unchanged but still repaints.
        if (directionHolder != null && (departure ? departureAvailable : arrivalAvailable)) {
            directionHolder.setDeparture(departure);
        }
        refresh();
    }

    /**
     * A direction that is not available is not offered; a request in it changes to the other.
     */
    public void setDirectionsAvailable(boolean departure, boolean arrival) {
        this.departureAvailable = departure;
        this.arrivalAvailable = arrival;
        if (directionHolder != null) {
            // Example: with departure selected, setDirectionsAvailable(false, true) switches the
            // holder to arrival. With both false, nothing is switched.
            if (directionHolder.isDeparture() && !departure && arrival) {
                directionHolder.setDeparture(false);
            } else if (!directionHolder.isDeparture() && !arrival && departure) {
                directionHolder.setDeparture(true);
            }
        }
        refresh();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.enabledSet = true;
        refresh();
    }

    @Override
    public void refresh() {
        // a request can end on a worker thread: the views are filled on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posts the whole refresh instead of touching views from the worker thread. The
            // posted call passes the looper check and paints.
            AppHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
            return;
        }
        View root = screen != null ? screen.getView() : null;
        if (root == null) {
            return;
        }
        // A view other than the last bound one gets fresh listeners; the same view is bound only
        // once.
        if (root != boundRoot) {
            bindViews(root);
        }
        Context context = root.getContext();
        DateTime time = getTime();
        // Views missing from the layout come back null and are skipped.
        TextView dateButton = (TextView) root.findViewById(R.id.button_date);
        TextView timeButton = (TextView) root.findViewById(R.id.button_time);
        if (dateButton != null) {
            // With no selected time, the date button shows today's date while the time button
            // shows the "now" text.
            dateButton.setText(TalnolorTextFormatter.formatDate(context, time != null ? time : new DateTime()));
            // Visible when a time is set or the input is not compact; hidden only when compact and
            // showing now.
            ViewUtils.setVisible(dateButton, time != null || !compact);
            if (enabledSet) {
                dateButton.setEnabled(enabled);
            }
        }
        if (timeButton != null) {
            timeButton.setText(time != null ? TalnolorTextFormatter.formatTime(context, time, false) : context.getString(R.string.haf_now));
            if (enabledSet) {
                timeButton.setEnabled(enabled);
            }
        }
        // Without a holder, the departure button shows as selected.
        boolean departure = directionHolder == null || directionHolder.isDeparture();
        showDirection(root.findViewById(R.id.button_departure), departure);
        showDirection(root.findViewById(R.id.button_arrival), !departure);
    }

    private void showDirection(View button, boolean selected) {
        if (button == null) {
            return;
        }
        // Checkable buttons show the direction as checked; other views show it as selected.
        if (button instanceof CompoundButton) {
            ((CompoundButton) button).setChecked(selected);
        } else {
            button.setSelected(selected);
        }
        ViewUtils.setVisible(button, departureAvailable && arrivalAvailable);
        if (enabledSet) {
            button.setEnabled(enabled);
        }
    }

    private void bindViews(View root) {
        boundRoot = root;
        View dateButton = root.findViewById(R.id.button_date);
        if (dateButton != null) {
            dateButton.setOnClickListener(new PickerClickListener(this, true));
        }
        View timeButton = root.findViewById(R.id.button_time);
        if (timeButton != null) {
            timeButton.setOnClickListener(new PickerClickListener(this, false));
        }
        View departureButton = root.findViewById(R.id.button_departure);
        if (departureButton != null) {
            departureButton.setOnClickListener(new DirectionClickListener(this, true));
        }
        View arrivalButton = root.findViewById(R.id.button_arrival);
        if (arrivalButton != null) {
            arrivalButton.setOnClickListener(new DirectionClickListener(this, false));
        }
    }

    /**
     * The user picked a time or a direction.
     */
    protected void onInputChanged() {
    }

    /**
     * Opens the date or time picker on the selected time, or on now.
     */
    final void showPicker(Context context, boolean date) {
        // With no selected time, the picker opens on the current date and time.
        DateTime time = getTime() != null ? getTime() : new DateTime();
        PickedListener listener = new PickedListener(this, time);
        if (date) {
            // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so it is
            // passed unchanged.
            new DatePickerDialog(context, listener, time.get(Calendar.YEAR), time.get(Calendar.MONTH),
                    time.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            // The clock style follows the app's 24-hour setting.
            new TimePickerDialog(context, listener, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE),
                    AppSettings.getInstance().is24HoursTime()).show();
        }
    }

    /**
     * Opens the date picker (date true) or the time picker (date false) with the clicked view's
     * context.
     */
    static final class PickerClickListener implements View.OnClickListener {
        final RequestInputHelper helper;
        final boolean date;

        PickerClickListener(RequestInputHelper helper, boolean date) {
            this.helper = helper;
            this.date = date;
        }

        @Override
        public void onClick(View v) {
            helper.showPicker(v.getContext(), date);
        }
    }

    /**
     * Applies its fixed direction, then reports the input change. onInputChanged runs after the
     * refresh inside setDeparture, so overrides see the new state.
     */
    static final class DirectionClickListener implements View.OnClickListener {
        final RequestInputHelper helper;
        final boolean departure;

        DirectionClickListener(RequestInputHelper helper, boolean departure) {
            this.helper = helper;
            this.departure = departure;
        }

        @Override
        public void onClick(View v) {
            helper.setDeparture(departure);
            helper.onInputChanged();
        }
    }

    /**
     * Puts the picked date or time into the time the picker was opened on.
     */
    static final class PickedListener implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
        final RequestInputHelper helper;
        final DateTime time;

        PickedListener(RequestInputHelper helper, DateTime time) {
            this.helper = helper;
            // Each picker gets a new DateTime constructed from the opened time and writes its
            // picks into that object.
            this.time = new DateTime(time);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Only the date fields change, so the hour and minute of the opened time stay.
            time.set(Calendar.YEAR, year).set(Calendar.MONTH, month).set(Calendar.DAY_OF_MONTH, dayOfMonth);
            helper.setTime(time);
            helper.onInputChanged();
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Example: picking 14:30 sets hour 14, minute 30 and second 0, and keeps the date of
            // the opened time.
            time.set(Calendar.HOUR_OF_DAY, hourOfDay).set(Calendar.MINUTE, minute).set(Calendar.SECOND, 0);
            helper.setTime(time);
            helper.onInputChanged();
        }
    }
}
