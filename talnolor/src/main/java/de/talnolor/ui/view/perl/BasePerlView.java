package de.talnolor.ui.view.perl;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.app.PerlMode;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.NavigationElement;

/**
 * Base for the perl views. It keeps the type, colors, progress range and additional part, and
 * posts a redraw after each setter. Subclasses do the drawing through the protected hooks.
 */
public abstract class BasePerlView extends View {
    protected PerlType perlType = PerlType.LINE;

    protected int colorNormal;
    protected int colorExpired;

    protected int minProgress = 0;
    protected int maxProgress = 100;
    /**
     * StandardPerlView maps a progress equal to this value to the vertical middle of the view, so
     * both halves scale separately.
     */
    protected int centerProgress = 50;
    protected int progress = 0;

    protected boolean hasAdditional;
    protected AdditionalPerlType additionalType;

    protected final boolean singleColor;
    protected final boolean reverseColoring;
    protected final boolean walkDotted;
    protected final int defaultColor;

    public BasePerlView(Context context) {
        this(context, null);
    }

    public BasePerlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePerlView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        readAttributes(attrs);
        // These calls run the overridable hooks during construction, so subclass paints exist
        // before the subclass's own field initializers run.
        setPerlColorNormal(colorNormal);
        setPerlColorExpired(colorExpired);

        // The layout editor preview has no AppSettings, so fixed defaults are used there.
        if (!isInEditMode()) {
            singleColor = AppSettings.getInstance().getPerlMode() == PerlMode.SINGLECOLOR;
            reverseColoring = AppSettings.getInstance().getBoolean("PERL_REVERSE_COLORING", false);
            walkDotted = AppSettings.getInstance().getBoolean("PERL_WALK_DOTTED", true);
        }
        else {
            // Use defaults in edit mode
            singleColor = false;
            reverseColoring = false;
            walkDotted = true;
        }

        // Replaces the normal and additional colors when single color mode is on.
        defaultColor = ContextCompat.getColor(context, R.color.haf_perl_default);

        // Register on ViewTreeObserver to get the height of the perl view and adjust the height of
        // the parent view if necessary.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewLayoutListener(this));
    }

    /**
     * Determines and reads styling information from a given attribute set.
     *
     * @param attrs the attribute set to search for style data.
     */
    private void readAttributes(AttributeSet attrs) {
        // attrs is null when the short constructors are used; the defaults given below then apply.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PerlView, 0, 0);

        try {
            // An unknown integer in the layout makes fromId throw here, during inflation.
            perlType = PerlType.fromId(a.getInteger(R.styleable.PerlView_perlType, perlType.getId()));
            colorNormal = a.getColor(R.styleable.PerlView_perlColorNormal, ContextCompat.getColor(getContext(), R.color.haf_perl_default));
            colorExpired = a.getColor(R.styleable.PerlView_perlColorExpired, ContextCompat.getColor(getContext(), R.color.haf_perl_replacement));
        } finally {
            // Recycled in finally so the array is released even when fromId throws.
            a.recycle();
        }
    }

    /**
     * Gets the required height that this view must have.
     *
     * @return the required height or zero, if there is no required height.
     */
    protected int getRequiredHeight() {
        // ViewLayoutListener ignores zero, so the default never changes the layout.
        return 0;
    }

    /**
     * Sets the PerlType, which determines drawing.
     *
     * @param perlType the PerlType for this view.
     */
    public final void setPerlType(PerlType perlType) {
        this.perlType = perlType;
        // Posting defers the invalidate to the view's message queue instead of redrawing during
        // the call.
        post(new TypeChangeInvalidator(this));
    }

    /**
     * Sets the color of the perl line as it occurs regularly in the trip.
     *
     * @param color the color for the perl line.
     */
    public final void setPerlColorNormal(int color) {
        // In single color mode the given color is dropped.
        colorNormal = singleColor ? defaultColor : color;
        onPerlColorNormalChanged();
        post(new NormalColorInvalidator(this));
    }

    /**
     * Informs a derived class that the {@link #colorNormal} has changed, so it is able to
     * refresh its state and paints.
     */
    protected void onPerlColorNormalChanged() {

    }

    /**
     * Sets the color of the part of the perl that lies before the current progress. This is drawn
     * in place of the usual {@link #colorNormal}.
     *
     * @param color the color for the passed part of the perl line.
     */
    public final void setPerlColorExpired(int color) {
        colorExpired = color;
        onPerlColorExpiredChanged();
        post(new ExpiredColorInvalidator(this));
    }

    /**
     * Informs a derived class that the {@link #colorExpired} has changed, so it is able to
     * refresh its state and paints.
     */
    protected void onPerlColorExpiredChanged() {

    }

    /**
     * Sets the minimum bound of the progress value.
     *
     * @param minProgress the minimum bound of the progress value.
     */
    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    /**
     * Sets the maximum bound of the progress value.
     *
     * @param maxProgress the maximum bound of the progress value.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * @return the center bound for the progress value.
     */
    public int getCenterProgress() {
        return centerProgress;
    }

    /**
     * Overwrites the center bound for the progress value.
     *
     * @param centerProgress the center bound for the progress value.
     */
    public void setCenterProgress(int centerProgress) {
        this.centerProgress = centerProgress;
    }

    /**
     * Sets the actual progress value for this perl.
     *
     * @param progress the current progress value.
     */
    public final void setProgress(int progress) {
        // An unchanged value skips both the hook and the redraw.
        if (this.progress != progress) {
            this.progress = progress;
            onProgressChanged();
            post(new ProgressInvalidator(this));
        }
    }

    /**
     * Informs a derived class that the {@link #progress} has changed, so it is able to
     * refresh its state and paints.
     */
    protected void onProgressChanged() {

    }

    /**
     * Indicates whether this perl displays an additional part and sets {@code additionalType}
     * and the additional color.
     * @param hasAdditional flag, whether this perl shows an additional part.
     * @param colorAdditional the color of this additional part. In single color mode the default
     *                        color is used instead.
     * @param additionalType the {@link AdditionalPerlType} of this perl.
     */
    public final void setAdditional(boolean hasAdditional, int colorAdditional, @NonNull AdditionalPerlType additionalType) {
        this.hasAdditional = hasAdditional;
        this.additionalType = additionalType;
        // The additional color is not stored here; only the hook receives it.
        onAdditionalColorChanged(singleColor ? defaultColor : colorAdditional);
        post(new AdditionalInvalidator(this));
    }

    /**
     * Informs a derived class that the additional color has changed, so it is able to
     * refresh its state and paints.
     */
    protected void onAdditionalColorChanged(int color) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mw = getSuggestedMinimumWidth();
        int mh = getSuggestedMinimumHeight();

        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

        int w, h;
        // Calculate width
        switch (widthMeasureMode) {
            case MeasureSpec.EXACTLY:
                w = widthMeasureSize;
                break;
            case MeasureSpec.AT_MOST:
                // With wrap_content the view takes its suggested minimum, capped by the parent's
                // limit.
                w = Math.min(mw, widthMeasureSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                w = mw;
        }

        // Calculate height
        switch (heightMeasureMode) {
            case MeasureSpec.EXACTLY:
                h = heightMeasureSize;
                break;
            case MeasureSpec.AT_MOST:
                h = Math.min(mh, heightMeasureSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                h = mh;
        }

        setMeasuredDimension(w, h);
    }

    /**
     * Gets the perl type for a given element.
     *
     * @param element the element to get the perl type for.
     * @return the corresponding perl type for the element.
     */
    public static PerlType perlTypeFor(NavigationElement element) {
        // Null elements get a plain line. Walk and transfer elements get a walk perl if dotted
        // walks are enabled.
        if (element == null) {
            return PerlType.LINE;
        }

        TalnolorDataTypes.IVGisType type = element.getGisType();

        // Reads the setting directly because this method is static and has no view to read
        // walkDotted from.
        return (type == TalnolorDataTypes.IVGisType.WALK || type == TalnolorDataTypes.IVGisType.TRANSFER) &&
                AppSettings.getInstance().getBoolean("PERL_WALK_DOTTED", true) ?
                PerlType.WALK : PerlType.LINE;
    }
}
