/*
 * Shows one stop of a journey as a grid row: stop name, arrival and departure times, platforms,
 * cancellation and extra-stop labels, two message lists and a route marker drawn by PerlView. The
 * constructors inflate the layout and cache its child views. Nothing is filled from data until
 * setStop stores the stop and display flags and calls updateViews, which pushes them into the
 * children. setLocationAboVisible and setShowBottomDivider only store flags, so they take effect
 * on the next setStop. getPerlType derives the marker shape from the same flags, which updateViews
 * may change first.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.app.IconMode;
import de.talnolor.data.ProductInfo;
import de.talnolor.description.JourneyDescriptions;
import de.talnolor.ui.adapter.GenericAdapter;
import de.talnolor.data.Message3;
import de.talnolor.ui.view.perl.PerlType;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.ViewUtils;

/**
 * Displays a ONE STOP journey line.
 */
public class StopLineView extends GridLayout {

    private PerlView perlView;

    private StopTimeView departureView;
    private StopTimeView arrivalView;

    private TextView nameView;
    private TextView arrivalPlatformView;
    private TextView departurePlatformView;
    /**
     * Text colors captured right after inflation, so a platform that is no longer marked as
     * changed can be reset to its layout color.
     */
    private ColorStateList arrivalPlatformDefaultColors, departurePlatformDefaultColors;
    private TextView cancelView, additionalView;

    private View locationAboView;

    private CustomListView lowerMessageList, upperMessageList;

    private ProductInfo stop;

    private boolean locationAboVisible;
    private int perlColor;
    /**
     * Defaults until the first setStop; updateViews may switch showDeparture off, which also
     * changes the marker, the platforms and the content description.
     */
    private boolean showArrival = true, showDeparture = true, stopOver = false;
    private boolean showBottomDivider = false;
    private boolean cancelled;
    private boolean walk;

    public StopLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public StopLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StopLineView(Context context) {
        this(context, null);
    }

    private void init(AttributeSet attrs) {
        setUseDefaultMargins(false);

        inflateViews();
        applyAttributes(attrs);
    }

    @Override
    public CharSequence getContentDescription() {
        // Built on demand from the stored stop and flags; before the first setStop the stop field
        // is still null and is passed on as it is.
        return JourneyDescriptions.stopDescription(getContext(), stop, showArrival, showDeparture, walk);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Reads only android:clickable, and the row is clickable when the attribute is absent; the
        // TypedArray is recycled in finally, so it is released even if a read throws.
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, new int[]{android.R.attr.clickable}, 0, 0);

        try {
            setClickable(a.getBoolean(0, true));
        } finally {
            a.recycle();
        }
    }

    private void inflateViews() {
        // getLayoutId is called here, from the constructor, so a subclass override runs before
        // that subclass's own fields are initialized. Views later used behind null checks (cancel,
        // additional, the message lists) may be missing from a layout; the others are used without
        // checks and must exist.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        perlView = (PerlView) findViewById(R.id.perl);
        arrivalView = (StopTimeView) findViewById(R.id.stoptime_arrival);
        departureView = (StopTimeView) findViewById(R.id.stoptime_departure);
        nameView = (TextView) findViewById(R.id.text_stop_name);
        arrivalPlatformView = (TextView) findViewById(R.id.text_platform_arrival);
        departurePlatformView = (TextView) findViewById(R.id.text_platform_departure);
        arrivalPlatformDefaultColors = arrivalPlatformView.getTextColors();
        departurePlatformDefaultColors = departurePlatformView.getTextColors();
        cancelView = (TextView) findViewById(R.id.text_stop_cancel);
        additionalView = (TextView) findViewById(R.id.text_stop_additional);
        lowerMessageList = (CustomListView) findViewById(R.id.rt_lower_message_list);
        upperMessageList = (CustomListView) findViewById(R.id.rt_upper_message_list);
        locationAboView = findViewById(R.id.button_journey_location_abo);
    }

    private void updateViews() {
        // With the setting on, and arrival and departure equal in scheduled time, real time and
        // cancellation, only the arrival time is kept by switching showDeparture off. This
        // rewrites the field, so the marker becomes END or END_WALK instead of CHANGE and the
        // departure platform is hidden as well.
        if(AppSettings.getInstance().getBoolean("STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME", false)
                && stop.getScheduledArrivalTime() == stop.getScheduledDepartureTime()
                && stop.getRealArrivalTime() == stop.getRealDepartureTime()
                && stop.isArrivalCancelled() == stop.isDepartureCancelled()) {
            if(showArrival && showDeparture) {
                showDeparture = false;
            }
        }

        // Looked up on every update; the stopover branch checks it for null before recoloring it.
        View bottomDividerView = findViewById(R.id.divider_bottom);
        ViewUtils.setVisible(bottomDividerView, showBottomDivider);

        // Stopover rows get the stopover styles and icon size limit for the name, both times and
        // both platforms.
        if (stopOver) {
            ViewUtils.setTextAppearance(nameView, R.style.HaCon_Widget_Stop_Name_StopOver);
            departureView.setTimeTextStyleId(R.style.HaCon_Widget_Stop_Time_StopOver);
            departureView.setDelayTextStyleId(R.style.HaCon_Widget_Stop_Time_Delay_StopOver);
            departureView.setIconMaxSize(
                    getContext().getResources().getDimensionPixelSize(R.dimen.haf_journey_details_rt_message_icon_stopover_maxheight));
            arrivalView.setTimeTextStyleId(R.style.HaCon_Widget_Stop_Time_StopOver);
            arrivalView.setDelayTextStyleId(R.style.HaCon_Widget_Stop_Time_Delay_StopOver);
            arrivalView.setIconMaxSize(
                    getContext().getResources().getDimensionPixelSize(R.dimen.haf_journey_details_rt_message_icon_stopover_maxheight));

            ViewUtils.setTextAppearance(departurePlatformView, R.style.HaCon_Widget_Stop_Platform_StopOver);
            ViewUtils.setTextAppearance(arrivalPlatformView, R.style.HaCon_Widget_Stop_Platform_StopOver);
            if (bottomDividerView != null) {
                bottomDividerView.setBackgroundResource(R.color.haf_divider_stopover);
            }
        } else if (AppSettings.getInstance().getDelayedTimeFormat() == IconMode.SCHEDULED_REAL) {
            departureView.setDelayPosition(DelayPosition.AUTO);
            arrivalView.setDelayPosition(DelayPosition.AUTO);
        }

        // Each time view receives the stop with a flag saying which side to read: false for
        // arrival, true for departure.
        if (!showArrival) {
            arrivalView.setVisibility(View.GONE);
        } else {
            arrivalView.setStop(stop, false);
        }

        if (!showDeparture) {
            departureView.setVisibility(View.GONE);
        } else {
            departureView.setStop(stop, true);
        }

        nameView.setText(stop.getLocation().getName());
        if (cancelView != null) {
            // The label shows only when the cancelled argument is false and every shown side is
            // cancelled. Example: both sides shown, arrival cancelled and departure not, so the
            // departure term is true and the label stays hidden.
            if (cancelled || (showDeparture && !stop.isDepartureCancelled()) || (showArrival && !stop.isArrivalCancelled())) {
                cancelView.setVisibility(View.GONE);
            } else {
                cancelView.setText(getContext().getResources().getString(R.string.haf_stop_cancelled));
                cancelView.setVisibility(View.VISIBLE);
            }
        }

        if (additionalView != null) {
            if (stop.isAdditional()) {
                additionalView.setVisibility(View.VISIBLE);
            } else {
                additionalView.setVisibility(View.GONE);
            }
        }

        String arrivalPlatformText = TalnolorTextFormatter.formatPlatformDescription(getContext(), stop.getArrivalPlatform());
        arrivalPlatformView.setText(arrivalPlatformText);
        // A changed platform gets the highlight color; otherwise the captured default colors are
        // restored, except on stopover rows, whose color comes from the stopover text style.
        if (stop.isArrivalPlatformChanged()) {
            arrivalPlatformView.setTextColor(ContextCompat.getColor(getContext(), R.color.haf_platform_changed));
        } else if (!stopOver) {
            arrivalPlatformView.setTextColor(arrivalPlatformDefaultColors);
        }

        String departurePlatformText = TalnolorTextFormatter.formatPlatformDescription(getContext(), stop.getDeparturePlatform());
        departurePlatformView.setText(departurePlatformText);
        if (stop.isDeparturePlatformChanged()) {
            departurePlatformView.setTextColor(ContextCompat.getColor(getContext(), R.color.haf_platform_changed));
        } else if (!stopOver) {
            departurePlatformView.setTextColor(departurePlatformDefaultColors);
        }

        // With both sides shown and equal platform texts, only the departure platform is
        // displayed; an empty text hides its view. Example: both sides show the same platform
        // text, so the arrival view is hidden and the departure view shows it once.
        boolean hideArrivalPlatform = departurePlatformText.equals(arrivalPlatformText) && showArrival && showDeparture;
        ViewUtils.setVisible(arrivalPlatformView, showArrival && !hideArrivalPlatform && !"".equals(arrivalPlatformText));
        ViewUtils.setVisible(departurePlatformView, showDeparture && !"".equals(departurePlatformText));

        perlView.setPerlType(getPerlType());
        perlView.setPerlColorNormal(perlColor);

        ViewUtils.setVisible(locationAboView, locationAboVisible);
    }

    /**
     * Stopover wins over every other flag; both sides shown means a change, only departure a
     * start, only arrival an end, each with a walking variant when walk is set; neither side gives
     * a plain line.
     */
    private PerlType getPerlType() {
        PerlType perlType;
        if (stopOver) {
            perlType = PerlType.STOPOVER;
        } else if (showArrival && showDeparture) {
            perlType = PerlType.CHANGE;
        } else if (showDeparture) {
            if (walk) {
                perlType = PerlType.START_WALK;
            } else {
                perlType = PerlType.START;
            }
        } else if (showArrival) {
            if (walk) {
                perlType = PerlType.END_WALK;
            } else {
                perlType = PerlType.END;
            }
        } else {
            perlType = PerlType.LINE;
        }

        return perlType;
    }

    public final PerlView getPerlView() {
        return perlView;
    }

    public final ProductInfo getStop() {
        return stop;
    }

    public final void setStop(ProductInfo stop, int perlColor, boolean showArrival,
                              boolean showDeparture, boolean stopOver, boolean cancelled,
                              final GenericAdapter<? extends Message3> lowerMessages,
                              final GenericAdapter<? extends Message3> upperMessages) {
        // Same as the full overload with walk set to false.
        setStop(stop, perlColor, showArrival, showDeparture, stopOver, cancelled, false, lowerMessages, upperMessages);
    }

    /**
     * The message adapters are attached first; every flag must be stored before updateViews, which
     * reads them together with the stop.
     */
    public final void setStop(ProductInfo stop, int perlColor, boolean showArrival,
                              boolean showDeparture, boolean stopOver, boolean cancelled,
                              boolean walk, final GenericAdapter<? extends Message3> lowerMessages,
                              final GenericAdapter<? extends Message3> upperMessages) {
        this.stop = stop;
        if (lowerMessageList != null) {
            lowerMessageList.setAdapter(lowerMessages);
        }

        if (upperMessageList != null) {
            upperMessageList.setAdapter(upperMessages);
        }

        this.perlColor = perlColor;
        this.showArrival = showArrival;
        this.showDeparture = showDeparture;
        this.stopOver = stopOver;
        this.cancelled = cancelled;
        this.walk = walk;
        updateViews();
    }

    /**
     * Override to use another layout; it must contain every view that inflateViews uses without a
     * null check.
     */
    protected int getLayoutId() {
        return R.layout.haf_view_stop_line;
    }

    /**
     * Only applies the familiar styles; passing false leaves the current styles in place. Each id
     * is optional, so views missing from the layout are skipped.
     */
    public void setFamiliarity(boolean isFamiliar) {
        if (isFamiliar) {
            if (findViewById(R.id.text_stop_name) != null) {
                ViewUtils.setTextAppearance((TextView) findViewById(R.id.text_stop_name), R.style.HaCon_Widget_Stop_Name_Familiar);
            }
            if (findViewById(R.id.text_departure) != null) {
                ViewUtils.setTextAppearance((TextView) findViewById(R.id.text_departure), R.style.HaCon_Widget_Stop_Time_Familiar);
            }
            if (findViewById(R.id.text_arrival) != null) {
                ViewUtils.setTextAppearance((TextView) findViewById(R.id.text_arrival), R.style.HaCon_Widget_Stop_Time_Familiar);
            }
        }
    }

    /**
     * Stored only; updateViews applies it on the next setStop.
     */
    public void setLocationAboVisible(boolean visible) {
        this.locationAboVisible = visible;
    }

    /**
     * Stored only; updateViews applies it on the next setStop.
     */
    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }

    @Nullable
    public View getLocationAboView() {
        return locationAboView;
    }

    /**
     * Forwards to both time views, each of which re-renders its text at once.
     */
    public void setDelayPosition(DelayPosition delayPosition) {
        departureView.setDelayPosition(delayPosition);
        arrivalView.setDelayPosition(delayPosition);
    }
}
