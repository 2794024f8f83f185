/*
 * Shows one arrival or departure time of a stop, with delay, approximation and cancellation marks
 * produced by a StationTimeFormatter that this view configures. Every setter updates the formatter
 * and then re-renders through updateText, which reads the chosen side of the stored stop and
 * builds either countdown or clock text. With a wrap mode other than NORMAL, onMeasure widens the
 * view to the widest text the formatter could produce, so the width stays stable as times change.
 * That width is cached and recomputed after each text update.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppSettings;
import de.talnolor.app.IconMode;
import de.talnolor.data.ProductInfo;
import de.talnolor.utils.StationTimeFormatter;

public class StopTimeView extends TextView {

    private ProductInfo stop;
    private DelayPosition delayPosition = DelayPosition.SAME_LINE;
    private WrapMode wrapMode = WrapMode.NORMAL;
    private boolean departure;
    private StationTimeFormatter formatter;
    /**
     * True while XML attributes are applied, so updateText skips measuring during that chain of
     * setter calls.
     */
    private boolean applyingAttributes;
    private int textWidth;
    /**
     * Cached widest possible width; 0 means it must be recalculated.
     */
    private int maxWidth;
    private IconMode realtimeMode;
    private boolean countdownMode;

    public StopTimeView(Context context) {
        super(context);
        init(null);
    }

    public StopTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StopTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Acts only with a stop set, a wrap mode other than NORMAL and a width the parent does not
        // fix. The view is widened to the cached maximum plus padding, never below the suggested
        // minimum, and never narrowed.
        if (stop != null && wrapMode != WrapMode.NORMAL && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            calculateMaxWidth();
            if (textWidth < maxWidth) {
                setMeasuredDimension(Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), getMeasuredHeight());
            }
        }
    }

    private void calculateMaxWidth() {
        // Runs only after updateText has reset the cache. The hour is 23 with 24-hour time and 10
        // otherwise, giving time 2300 and real time 2400, or 1000 and 1100; both the non-cancelled
        // and the cancelled text are measured.
        if (maxWidth <= 0) {
            int worstHour = AppConfig.getInstance().is24HoursTime() ? 23 : 10;
            int worstTime = worstHour * 100;
            int worstRealTime = worstTime + 100;
            boolean approxReal = wrapMode == WrapMode.MAX_APPROX_REAL_TIME;

            // precalculate the maximum possible width of this, covering all possible variations
            maxWidth = measureWidth(formatter.buildRealtimeText(worstTime, worstRealTime, approxReal, false));
            Spannable spannable = formatter.buildRealtimeText(worstTime, worstRealTime, approxReal, true);
            maxWidth = Math.max(maxWidth, measureWidth(spannable));

            // In countdown mode the widths for zero, the positive maximum and the negative maximum
            // are measured as well, the maximum coming from the MAX_COUNTDOWN_TIME setting with 20
            // as default.
            if (isCountdownMode()) {
                int maxCountdownTime = AppSettings.getInstance().getInt("MAX_COUNTDOWN_TIME", 20);
                spannable = formatter.buildCountdownSpan(0, true, true);
                maxWidth = Math.max(maxWidth, measureWidth(spannable));
                spannable = formatter.buildCountdownSpan(maxCountdownTime, true, true);
                maxWidth = Math.max(maxWidth, measureWidth(spannable));
                spannable = formatter.buildCountdownSpan(-maxCountdownTime, true, true);
                maxWidth = Math.max(maxWidth, measureWidth(spannable));
            }
        }
    }

    private int measureWidth(Spannable text) {
        float maxWidth = 0;

        // A layout width of 10000 px keeps lines from wrapping except at line breaks in the text,
        // so the widest line is the natural width; the int cast drops the fraction.
        StaticLayout measuringLayout = new StaticLayout(text, getPaint(), 10000, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        for (int i = 0; i < measuringLayout.getLineCount(); i++) {
            maxWidth = Math.max(maxWidth, measuringLayout.getLineWidth(i));
        }

        return (int) maxWidth;
    }

    private void init(AttributeSet attrs) {
        // In the layout editor the app config is not read and SCHEDULED_REAL is used.
        if (!isInEditMode()) {
            realtimeMode = AppConfig.getInstance().getDelayedTimeFormat();
        } else {
            realtimeMode = IconMode.SCHEDULED_REAL;
        }
        formatter = new StationTimeFormatter(getContext());
        formatter.setCancelIconRes(R.drawable.haf_ic_rt_cancel);
        formatter.setRealIconRes(R.drawable.haf_rt_stboard);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Without attributes the formatter keeps its own defaults.
        if (attrs != null) {
            final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.StopTimeView, 0, 0);

            try {
                applyingAttributes = true;

                setDelayPosition(DelayPosition.fromValue(a.getInteger(R.styleable.StopTimeView_delayPosition, DelayPosition.SAME_LINE.getValue())));
                setWrapContentWidth(WrapMode.fromValue(a.getInteger(R.styleable.StopTimeView_wrapContentWidth, WrapMode.NORMAL.getValue())));
                setShowDelay(a.getBoolean(R.styleable.StopTimeView_showDelay, true));
                setShowCancelation(a.getBoolean(R.styleable.StopTimeView_showCancelation, true));
                setDelayTextStyleId(a.getResourceId(R.styleable.StopTimeView_delayTextStyle, 0));
                setTimeTextStyleId(a.getResourceId(R.styleable.StopTimeView_timeTextStyle, 0));
                // -1 as default means no limit was given, since setIconMaxSize ignores negative
                // values; the style setters above likewise ignore the default resource id 0.
                setIconMaxSize(a.getDimensionPixelSize(R.styleable.StopTimeView_iconMaxSize, -1));
                applyingAttributes = false;
            } finally {
                a.recycle();
            }
        }
    }

    public void setDelayTextStyleId(@StyleRes int textStyleId) {
        // 0 (no style) and negative ids are ignored, so the current style stays.
        if (textStyleId > 0) {
            formatter.setDelayTextStyle(textStyleId);
        }
    }

    public void setTimeTextStyleId(@StyleRes int iconResId) {
        if (iconResId > 0) {
            formatter.setTextStyle(iconResId);
        }
    }

    public void setIconMaxSize(int maxSize) {
        if (maxSize > -1) {
            formatter.setMaxIconSize(maxSize);
        }
    }

    /**
     * The departure flag selects which side's times and flags updateText reads.
     */
    public void setStop(@NonNull ProductInfo stop, boolean departure) {
        this.stop = stop;
        this.departure = departure;

        updateText();
    }

    public void setDelayPosition(DelayPosition delayPosition) {
        this.delayPosition = delayPosition;
        formatter.setSingleLine(isDelayOnSameLine());
        updateText();
    }

    public void setWrapContentWidth(WrapMode wrapMode) {
        this.wrapMode = wrapMode;
        updateText();
    }

    public void setShowDelay(boolean showDelay) {
        formatter.setShowDelay(showDelay);
        updateText();
    }

    public void setShowCancelation(boolean showCancelation) {
        formatter.setCancelled(showCancelation);
        updateText();
    }

    public void setDelayColorResource(String colorKey) {
        formatter.setColorKey(colorKey);
        updateText();
    }

    public void setDelayedTimeFormat(IconMode mode) {
        realtimeMode = mode;
        formatter.setIconType(mode);
        formatter.setSingleLine(isDelayOnSameLine());
        updateText();
    }

    public void setCountdownMode(boolean countdownMode, int countdownReference) {
        this.countdownMode= countdownMode;
        if(countdownMode) {
            formatter.setCountdownReference(countdownReference);
        }
        updateText();
    }

    public boolean isCountdownMode() {
        return countdownMode;
    }

    private boolean isDelayOnSameLine() {
        // && binds before ||, so this is SAME_LINE, or AUTO together with 24-hour time and a
        // format other than SCHEDULED_REAL. Example: AUTO with 12-hour time puts the delay on its
        // own line.
        return delayPosition == DelayPosition.SAME_LINE
                || delayPosition == DelayPosition.AUTO
                && AppConfig.getInstance().is24HoursTime()
                && realtimeMode != IconMode.SCHEDULED_REAL;
    }

    private void updateText() {
        // Does nothing until setStop; setters called earlier only configure the formatter. The
        // side's approx flag is passed as the formatter's changed argument.
        if (stop != null) {
            final int scheduledTime = departure ? stop.getScheduledDepartureTime() : stop.getScheduledArrivalTime();
            final int realtimeTime = departure ? stop.getRealDepartureTime() : stop.getRealArrivalTime();
            final boolean changed = departure ? stop.isDepartureApprox() : stop.isArrivalApprox();
            final boolean cancelled = departure ? stop.isDepartureCancelled() : stop.isArrivalCancelled();

            final Spannable text;
            if(isCountdownMode()) {
                text = formatter.buildCountdownText(scheduledTime, realtimeTime, changed, cancelled);
            } else {
                text = formatter.buildRealtimeText(scheduledTime, realtimeTime, changed, cancelled);
            }

            setText(text);

            // After each render the text width is stored, the width cache cleared and measure(0,
            // 0) called; spec 0 is UNSPECIFIED, so onMeasure takes the widening path and rebuilds
            // the cache.
            if (!applyingAttributes) {
                textWidth = measureWidth(text);
                maxWidth = 0;
                measure(0, 0);
            }
        }
    }

    @Override
    public CharSequence getContentDescription() {
        // The visible minute format is replaced by its spoken form with a leading space; the rest
        // of the text is read as shown.
        String minuteFormat = getContext().getString(R.string.haf_format_stationlist_minuten);
        String minuteDescriptionFormat =" " + getContext().getString(R.string.haf_descr_stationlist_minuten);
        return getText().toString().replace(minuteFormat, minuteDescriptionFormat);
    }
}
