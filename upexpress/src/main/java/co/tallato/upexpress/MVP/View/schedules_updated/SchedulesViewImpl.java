/*
 * Shows a schedule screen where the user picks an origin stop, a destination stop and a travel
 * date, then lists the departures between them. The presenter supplies stops through
 * displayOriginStops and results through updateSchedules, updateStopTimes or noInformationFound.
 * The spinner listeners and the date picker call presenter.getStopTimes again once both stops
 * carry an identifier. Picking an origin rebuilds the destination list without that origin. The
 * swap button parks the old origin in stopHolder so the rebuilt destination list reselects it.
 * isStopTimesForToday is raised before a request for today's date, then read and cleared in
 * updateSchedules to scroll to the next departure.
 */
package co.tallato.upexpress.MVP.View.schedules_updated;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MasterActivity;
import co.tallato.gtfs.DataObjects.Schedule;
import co.tallato.gtfs.Stop;
import co.tallato.gtfs.StopTime;
import co.tallato.upexpress.MVP.Presenter.schedules_updated.SchedulesPresenter;
import co.tallato.upexpress.MVP.Presenter.schedules_updated.SchedulesPresenterImpl;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsSpinnerAdapter;
import co.tallato.upexpress.MVP.View.buy_tickets.DestinationListener;
import co.tallato.upexpress.MVP.View.buy_tickets.OriginListener;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SchedulesViewImpl extends BaseMvpFragment<SchedulesView, SchedulesPresenter>
        implements SchedulesView {

    private static final String TAG =
            SchedulesViewImpl.class.getSimpleName();
    /**
     * Pattern for the date button label: abbreviated weekday and month, two-digit day and
     * four-digit year, in the default locale.
     */
    private static final String DATE_FORMAT = "EEE, MMM dd, yyyy";

    @BindView(R.id.spinner_origin)
    Spinner originSpinner;

    @BindView(R.id.spinner_destination)
    Spinner destinationSpinner;

    @BindView(R.id.tv_from)
    TextView fromTextView;

    @BindView(R.id.tv_to)
    TextView toTextView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.spinner_date)
    Button buttonDate;

    @BindView(R.id.btn_buy_tickets)
    Button buttonBuyTickets;

    @BindView(R.id.tvDeparture)
    TextView tvDeparture;


    @BindView(R.id.tvArrival)
    TextView tvArrival;

    @BindView(R.id.tvNoDataAvailable)
    TextView tvNoDataAvailable;

    /**
     * displayOriginStops replaces this with the presenter's list; the origin listener casts it to
     * ArrayList, so that list must be an ArrayList.
     */
    private List<Stop> originVenues = new ArrayList<Stop>(4);
    private List<Stop> destinationVenues = new ArrayList<Stop>(4);

    BuyTicketsSpinnerAdapter originAdapter;
    BuyTicketsSpinnerAdapter destinationAdapter;

    private OriginListener originListener;
    private DestinationListener destinationListener;
    StopTimesAdapter stopTimesAdapter;

    /**
     * Former origin saved by the swap button; handleOriginSelection uses it once to pick the
     * destination, then clears it.
     */
    private Stop stopHolder;
    private Stop stopOrigin;
    private Stop stopDestination;
    /**
     * Last item picked in the destination spinner, placeholder entries included; the swap button
     * checks it before acting.
     */
    private Stop stop;

    /**
     * Day passed to every getStopTimes request.
     */
    private Date date;
    /**
     * Set only when a request is made for today; updateSchedules reads it and resets it.
     */
    private boolean isStopTimesForToday;

    @Override
    public SchedulesPresenter createPresenter() {
        return new SchedulesPresenterImpl(getContext());
    }

    @Override protected int getLayoutRes() {
        return R.layout.fragment_schedules_view_impl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_schedules_view_impl, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, null);
        ButterKnife.bind(this, view);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.schedules));
        setupSchedulesRecyclerView();
        setUpOriginDestinationListeners();
        // Stops are not loaded yet, so both stop fields are null and only the button label changes
        // here; no request is made.
        setDate(new Date());
        // The presenter answers with displayOriginStops.
        presenter.getVenues();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.setTheMenuItemsAsPerTheCurrentState();
        MainActivity.hideCenterImage();
    }

    /**
     * Stores the day and relabels the button, but fetches times only when both stops are already
     * chosen.
     */
    private void setDate(Date date) {
        this.date = date;

        buttonDate.setText(makePrettyDate(date));

        if (this.stopOrigin != null && this.stopDestination != null) {
            presenter.getStopTimes(this.stopOrigin, this.stopDestination, date);
            // DateUtils.isToday compares against the device's current day.
            if (DateUtils.isToday(date.getTime())) {
                isStopTimesForToday = true;
            }
        }
    }

    private void setupSchedulesRecyclerView() {
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity().getApplicationContext()));

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
    }

    private void setUpOriginDestinationListeners() {
        originListener = new OriginListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The picked item may be a placeholder whose identifier is null; only a real stop
                // rebuilds the destination list.
                stopOrigin = (Stop) parent.getItemAtPosition(position);

                if (stopOrigin.getIdentifier() != null) {
                    // update destination spinner list
                    destinationListener.handleOriginSelection(stopOrigin, (ArrayList<Stop>) originVenues);
                }
                // Buy is hidden on every origin change until a real destination is picked again.
                buttonBuyTickets.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.setSelection(originAdapter.getCount());
            }
        };

        destinationListener = new DestinationListener() {
            @Override
            public void handleOriginSelection(Object selectedOrigin, ArrayList<?> originVenues) {
                // ArrayList.clone makes a shallow copy, so removals below leave originVenues
                // intact.
                SchedulesViewImpl.this.destinationVenues = (List<Stop>) originVenues.clone();

                //remove selected origin from destination list
                for (int i = 0; i < destinationVenues.size(); i++) {
                    // Drops the chosen origin and any entry without a stop name. After a removal,
                    // i-- re-checks the slot the next item shifted into. For [A, B, C] with B
                    // chosen, B is removed at i=1, i falls to 0, and the loop then checks C at
                    // i=1.
                    if (destinationVenues.get(i).equals(selectedOrigin)
                            || destinationVenues.get(i).getStopName() == null) {
                        destinationVenues.remove(i);
                        i--;
                    }
                }

                // A new adapter is built on each origin pick because the list itself changed.
                destinationAdapter = new BuyTicketsSpinnerAdapter(
                        getContext(), false, destinationVenues);
                destinationSpinner.setAdapter(destinationAdapter);

                // After a swap, selects the entry whose identifier matches the former origin.
                // Clearing stopHolder makes later origin picks fall back to the default selection.
                if (stopHolder != null) {
                    for (int i = 0; i < destinationVenues.size(); i++) {
                        if (destinationVenues.get(i).getIdentifier() != null &&
                                destinationVenues.get(i).getIdentifier().equals(stopHolder.getIdentifier())) {
                            destinationSpinner.setSelection(i);
                        }
                    }
                    stopHolder = null;
                }
                else
                    destinationSpinner.setSelection(destinationAdapter.getCount());
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records every pick, including placeholders, for the swap button.
                stop = (Stop) parent.getItemAtPosition(position);

                if (stop.getIdentifier() != null) {
                    stopDestination = (Stop) parent.getItemAtPosition(position);
                    // Times are requested only when the origin is also a real stop.
                    if (stopOrigin.getIdentifier() != null) {
                        presenter.getStopTimes(stopOrigin, stopDestination, date);
                        if (DateUtils.isToday(date.getTime())) {
                            isStopTimesForToday = true;
                        }
                    }
                    // Buy becomes available once a real destination is chosen.
                    buttonBuyTickets.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.setSelection(destinationAdapter.getCount());
            }
        };

        originSpinner.setOnItemSelectedListener(originListener);
        destinationSpinner.setOnItemSelectedListener(destinationListener);
    }

    @Override
    public void displayOriginStops(List<Stop> venues) {
        // Keeps a reference to the presenter's list, with no copy; onSwapImageClick later clears
        // and refills this same object in place.
        originVenues = venues;
        originAdapter = new BuyTicketsSpinnerAdapter(getContext(),
                true,
                venues);
        originSpinner.setAdapter(originAdapter);
        originSpinner.setSelection(originAdapter.getCount());
    }


    @Override
    public void updateStopTimes(List<StopTime> stopTimes) {
        // Stop times go in with a null schedule list. Visibility of the headers and the no-data
        // text is left as it was.
        stopTimesAdapter = new StopTimesAdapter(stopTimes, null);
        recyclerView.setAdapter(stopTimesAdapter);
    }

    @Override
    public void updateSchedules(List<Schedule> schedules) {
        stopTimesAdapter = new StopTimesAdapter(null, schedules);
        recyclerView.setAdapter(stopTimesAdapter);
        // Scrolls only for today's results. Clearing the flag makes results for another day start
        // at the top.
        if (isStopTimesForToday) {
            recyclerView.getLayoutManager().scrollToPosition(getPositionofCurrentTimeSchedule(schedules));
        }
        isStopTimesForToday = false;
        // A null or empty list hides the headers and list and shows the no-data text.
        if (schedules != null && schedules.size() > 0) {
            tvArrival.setVisibility(View.VISIBLE);
            tvDeparture.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            tvNoDataAvailable.setVisibility(View.GONE);
        } else {
            tvArrival.setVisibility(View.GONE);
            tvDeparture.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tvNoDataAvailable.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void noInformationFound() {
        tvArrival.setVisibility(View.GONE);
        tvDeparture.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the index of the first schedule whose departure time of day is later than now, or 0.
     * Both times become seconds since midnight, so the calendar date of each value is ignored.
     * With now at 14:05:00 (50700 s) and departures 13:50:00 (49800) and 14:20:00 (51600), it
     * returns 1.
     */
    private int getPositionofCurrentTimeSchedule(List<Schedule> schedules) {
        for (Schedule schedule : schedules) {
            Date date = null;

            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            try {
                // Each departure is parsed with the HH:mm:ss pattern. A failure only logs, and
                // that schedule is skipped.
                date = formatter.parse(schedule.getTripDepartureTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // date stays null when parsing failed.
            if (date != null) {
                Date now = new Date();
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTime(now);
                Calendar departureCalendar = Calendar.getInstance();
                departureCalendar.setTime(date);
                long nowInSeconds = nowCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + nowCalendar.get(Calendar.MINUTE) * 60 + nowCalendar.get(Calendar.SECOND);
                long departureInSeconds = departureCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + departureCalendar.get(Calendar.MINUTE) * 60 + departureCalendar.get(Calendar.SECOND);

                if (departureInSeconds > nowInSeconds) {
                    return schedules.indexOf(schedule);
                }
            }
        }
        // No later departure, or none parsed, leaves the list at its top.
        return 0;
    }

    @OnClick(R.id.spinner_date)
    public void onDatePickerButtonClickListener() {
        // A chosen day flows through setDate, which refetches the times if both stops are set.
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setListener(new DatePickerFragment.OnSetDateListener() {
            @Override
            public void setDate(Date date) {
                // set date
                // generate the results
                SchedulesViewImpl.this.setDate(date);
            }
        });
        datePickerFragment.show(getFragmentManager(), "datePicker");
    }

    @OnClick(R.id.btn_buy_tickets)
    public void onBuyTicketsButtonClick() {
        // Opens the ticket screen for the two stop identifiers only when both are real stops.
        if (this.stopOrigin.getIdentifier() != null &&
                this.stopDestination.getIdentifier() != null) {
            Fragment buyTicketsScreen = BuyTicketsScreenImpl.newInstance(
                    this.stopOrigin.getIdentifier(),
                    this.stopDestination.getIdentifier());
            MasterActivity.switchFragmentsWithoutBackStack(R.id.container,
                    buyTicketsScreen, true);
        }
    }

    /**
     * Acts only when a real origin and a real destination have been picked.
     */
    @OnClick(R.id.iv_swap)
    public void onSwapImageClick() {
        // swap origin and destination
        if (stop != null && stop.getIdentifier() != null && stopOrigin != null && stopOrigin.getIdentifier() != null) {
            // stopOrigin - destination
            //stopDestination - origin
            stopHolder = stopOrigin;
            // Stays -1 if the current destination is not found in the list.
            int position = -1;
            List<Stop> stops = new ArrayList<>();
            // remove empty spinner item title
            for (Stop stop: originVenues) {
                if (stop.getIdentifier() != null) {
                    stops.add(stop);
                }
            }
            // Both lists are cleared and refilled with the same stops in the same order.
            originVenues.clear();
            destinationVenues.clear();

            for (Stop stop: stops) {
                originVenues.add(stop);
                destinationVenues.add(stop);
            }

            // The current destination's index here becomes the new origin selection.
            for (int i = 0; i < destinationVenues.size(); i++) {
                if (destinationVenues.get(i).getIdentifier() != null &&
                        destinationVenues.get(i).getIdentifier().equals(stopDestination.getIdentifier())) {
                    position = i;
                }
            }
            originAdapter = new BuyTicketsSpinnerAdapter(getContext(), true, originVenues);
            originSpinner.setAdapter(originAdapter);
            // When the spinner reports this pick, the origin listener rebuilds the destination
            // list, and stopHolder then selects the former origin there.
            originSpinner.setSelection(position);
        }
    }

    private String makePrettyDate(Date dateSelected) {
        // A new formatter is made on each call; the default locale sets the day and month names.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        return simpleDateFormat.format(dateSelected);
    }

    /**
     * Date dialog that opens on today, blocks earlier days and reports the picked day through
     * OnSetDateListener.
     */
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        private OnSetDateListener onSetDateListener;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog =  new DatePickerDialog(getActivity(), this, year, month, day);
            // The minimum is one second before now, so today stays selectable and past days are
            // not.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Pass the chosen date to the listener
            if (onSetDateListener != null) {
                // Without a listener the picked day is dropped.
                onSetDateListener.setDate(getDateFromDatePicker(view));
            }
        }

        /**
         * Calendar.getInstance starts at the current moment, so only the date changes and the time
         * of day is kept. The picker's zero-based month matches Calendar's.
         */
        private Date getDateFromDatePicker(DatePicker datePicker){
            int day = datePicker.getDayOfMonth();
            int month = datePicker.getMonth();
            int year =  datePicker.getYear();

            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);

            return calendar.getTime();
        }

        /**
         * Must be called before the dialog is shown, or picks are ignored.
         */
        void setListener(OnSetDateListener onSetDateListener) {
            this.onSetDateListener = onSetDateListener;
        }

        interface OnSetDateListener {
            void setDate(Date date);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
