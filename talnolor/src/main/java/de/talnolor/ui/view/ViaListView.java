/*
 * Lays out maxVias via input rows, each followed by a duration slider when the config enables
 * durations. Rows are reached by fixed ids: 0x10000 plus the index for inputs and 0x20000 plus the
 * index for sliders. refreshViews recreates all rows, so texts, click listeners and slider values
 * must be set again after it. Duration listeners stay in an index-keyed map and are reached
 * through dispatchDurationChange.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.R;

/**
 * List for different vias.
 */
public class ViaListView extends LinearLayout {

    private CharSequence titleBase;
    /**
     * Keyed by via index. The map survives rebuilds because it is not stored on the views.
     */
    private SparseArray<DurationChangeListener> durationListeners;
    private boolean durationEnabled;
    private int durationStep;
    private int durationMax;
    private int maxVias = 1;

    /**
     * Instantiates a new via list view.
     *
     * @param context the context
     */
    public ViaListView(Context context) {
        super(context);
        durationListeners = new SparseArray<>();
        // This constructor builds the rows before loadSettings and again inside it; the first
        // build sees durations as disabled.
        refreshViews();
        loadSettings(context, null);
    }

    /**
     * Instantiates a new via list view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ViaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        durationListeners = new SparseArray<>();
        loadSettings(context, attrs);
    }

    /**
     * Instantiates a new via list view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public ViaListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        durationListeners = new SparseArray<>();
        loadSettings(context, attrs);
    }

    /**
     * Max and step read their defaults of 720 and 30 only when durations are enabled; otherwise
     * both stay 0. Style and config load before refreshViews because it reads titleBase and
     * durationEnabled.
     */
    private void loadSettings(Context context, AttributeSet attributeSet) {
        durationEnabled = de.talnolor.app.AppConfig.getInstance().getBoolean("VIA_DURATION_ENABLED", false);
        if (durationEnabled) {
            durationMax = de.talnolor.app.AppConfig.getInstance().getInt("VIA_DURATION_MAX", 720);
            durationStep = de.talnolor.app.AppConfig.getInstance().getInt("VIA_DURATION_STEP", 30);
        }

        loadStyle(attributeSet);
        refreshViews();
    }

    private void loadStyle(AttributeSet args) {
        Resources.Theme theme = getContext().getTheme();

        // A null attribute set is accepted and leaves titleBase null.
        TypedArray a = theme.obtainStyledAttributes(args, R.styleable.ViaListView, 0, 0);

        try {
            titleBase = a.getString(R.styleable.ViaInputView_textTitle);
        } finally {
            a.recycle();
        }
    }

    private void refreshViews() {
        removeAllViews();

        for (int i = 0; i < maxVias; i++) {
            ViaInputView viaView = new ViaInputView(getContext());
            viaView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.haf_options_item_height));
            // Numbering applies only when there are several rows. With three rows and base Via,
            // the titles are Via 1, Via 2 and Via 3; without a base, the row's own title text gets
            // the number.
            if (maxVias > 1) {
                viaView.setTitle(titleBase != null ?
                        titleBase + " " + (i + 1)
                        : viaView.getTitleText() + " " + (i + 1));
            }
            // Index 2 gets id 0x10002 and its slider gets 0x20002; the setters below rely on this
            // scheme.
            viaView.setId(0x10000 + i);
            addView(viaView);

            if (durationEnabled) {
                addDurationSlider(i);
            }
        }
    }

    private void addDurationSlider(final int index) {
        // Inflated without attaching, so the layout params come from this parent; addView attaches
        // it below.
        DetailedSeekBar seekBar = (DetailedSeekBar) LayoutInflater.from(getContext())
                .inflate(R.layout.haf_view_duration_slider, this, false);
        seekBar.setId(0x20000 + index);
        // The slider's range is 0 to durationMax, for example 0 to 720, and the listener gets the
        // step.
        seekBar.getSeekBar().setMax(durationMax);

        seekBar.setOnSeekBarChangeListener(new DurationSeekBarListener(this, durationStep, 0, seekBar, index));
        addView(seekBar);
    }

    /**
     * Forwards a duration to the listener registered for index; without one, the change is
     * dropped.
     */
    void dispatchDurationChange(int index, int duration) {
        DurationChangeListener durationChangeListener = durationListeners.get(index);
        if (durationChangeListener != null) {
            durationChangeListener.onDurationChanged(duration);
        }
    }

    public void setDurationChangeListener(int index, DurationChangeListener durationChangeListener) {
        durationListeners.put(index, durationChangeListener);
    }

    public void setDurationEnabled(int index, boolean enabled) {
        // Slider setters do nothing when durations are off or the index has no row, because
        // findViewById then returns null.
        DetailedSeekBar durationSlider = (DetailedSeekBar) findViewById(0x20000 + index);
        if (durationSlider != null) {
            durationSlider.setEnabled(enabled);
        }
    }


    public final void setMaxVias(int maxVias) {
        this.maxVias = maxVias;
        refreshViews();
    }

    public void setTitleBase(@Nullable CharSequence title) {
        // Does not rebuild, so the new base shows only after the next refreshViews, for example
        // through setMaxVias.
        this.titleBase = title;
    }

    public void setViaClickListener(int index, View.OnClickListener onClickListener) {
        // The via setters need a row at index; unlike the slider setters, they have no null check.
        findViewById(0x10000 + index).setOnClickListener(onClickListener);
    }

    public void setViaDeleteListener(int index, View.OnClickListener onClickListener) {
        ViaInputView viaInputView = (ViaInputView) findViewById(0x10000 + index);
        viaInputView.setDeleteListener(onClickListener);
    }

    public void setViaDeleteVisibility(int index, int visibility) {
        ViaInputView viaInputView = (ViaInputView) findViewById(0x10000 + index);
        viaInputView.setDeleteVisibility(visibility);
    }

    public void setViaInputText(int index, String text) {
        ViaInputView viaInputView = (ViaInputView) findViewById(0x10000 + index);
        viaInputView.setInputText(text);
    }

    public void setDurationValue(int index, int duration) {
        DetailedSeekBar durationSlider = (DetailedSeekBar) findViewById(0x20000 + index);
        if (durationSlider != null) {
            durationSlider.setProgress(duration);
        }
    }

    @Override
    public CharSequence getContentDescription() {
        String contentDescription = "";
        for (int i = 0; i < maxVias; i++) {
            ViaInputView viaView = (ViaInputView) findViewById(0x10000 + i);
            // Only rows whose input text is longer than one character contribute. Their
            // descriptions are joined without separators, and if no row qualifies the result is an
            // empty string.
            if (viaView.getInputText().length() > 1) {
                contentDescription += viaView.getContentDescription();
            }
        }

        return contentDescription;
    }
}
