package de.talnolor.ui.view.perl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;

/**
 * Draws the perl as a vertical bar centered horizontally. A one-pixel gradient switches from the
 * expired color above the progress position to the paint color below it.
 */
public abstract class StandardPerlView extends BasePerlView {

    private int lineWidth;
    private int minorStopSize;
    private int majorStopSize;
    private int walkDotDistance;
    private int walkDotStep;

    private int halfLineWidth;
    private int minorStopRadius;
    private int majorStopRadius;
    private int walkDotRadius;

    private int centerX;
    private int centerY;

    private final Rect rect = new Rect();

    /**
     * These paints are created by hooks that run inside the BasePerlView constructor. They must
     * keep no field initializer, or the initializer would replace the paint after super() returns.
     */
    private Paint linePaint;
    private Paint fillPaint;
    private boolean shaderDirty;

    /**
     * Assigned only after the BasePerlView constructor returns; loadDimensions runs later still
     * and can rely on them.
     */
    private boolean stopoverCircles = AppSettings.getInstance().getBoolean("PERL_STOPOVER_CIRCLES", true);
    private boolean fillStopoverCircles = AppSettings.getInstance().getBoolean("PERL_FILL_STOPOVER_CIRCLES", true);

    public StandardPerlView(Context context) {
        this(context, null);
    }

    public StandardPerlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardPerlView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        loadDimensions();
    }

    /**
     * Reads dimensions from resources.
     */
    private void loadDimensions() {
        Resources res = getResources();
        lineWidth = res.getDimensionPixelSize(R.dimen.haf_perl_line_width);
        halfLineWidth = lineWidth / 2;
        int dotSize;

        minorStopSize = res.getDimensionPixelSize(R.dimen.haf_perl_minor_stop_size);
        minorStopRadius = minorStopSize / 2;
        // Unfilled stopover circles are stroked, so subtract the stroke width to keep the outer
        // size at the minor stop size.
        if (stopoverCircles && !fillStopoverCircles) {
            // Example: minor stop size 12, line width 4 gives half width 2 and radius (12 - 2) / 2
            // = 5. A stroke of width 2 centered on radius 5 reaches 6, so the outer diameter stays
            // 12.
            minorStopRadius = (minorStopSize - halfLineWidth) / 2;
        }

        majorStopSize = res.getDimensionPixelSize(R.dimen.haf_perl_major_stop_size);
        majorStopRadius = majorStopSize / 2;

        dotSize = res.getDimensionPixelSize(R.dimen.haf_perl_walk_dot_size);
        walkDotRadius = dotSize / 2;
        walkDotDistance = res.getDimensionPixelSize(R.dimen.haf_perl_walk_dot_distance);
        walkDotStep = walkDotDistance + dotSize;
    }

    @Override
    public void onAdditionalColorChanged(int color) {
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(color);
        // The shader is rebuilt on the next onDraw so it uses the new color.
        shaderDirty = true;
    }


    @Override
    protected void onPerlColorNormalChanged() {
        super.onPerlColorNormalChanged();

        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
        }
        linePaint.setColor(colorNormal);
        shaderDirty = true;
    }

    @Override
    protected void onPerlColorExpiredChanged() {
        super.onPerlColorExpiredChanged();
        shaderDirty = true;
    }

    @Override
    protected void onProgressChanged() {
        super.onProgressChanged();
        shaderDirty = true;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // The height fits the major stop and either the minor stop or two line widths.
        int minHeight = Math.max(majorStopSize, stopoverCircles ? minorStopSize : lineWidth * 2);
        return Math.max(super.getSuggestedMinimumHeight(), minHeight);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // The width is at least twice the major stop, so the stop circle fits with room beside it.
        int minWidth = Math.max(2 * majorStopSize, stopoverCircles ? minorStopSize : 3 * lineWidth);
        return Math.max(super.getSuggestedMinimumWidth(), minWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Drawing uses these centers, so they are refreshed on every measure.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shaderDirty = true;
    }

    @Override
    protected int getRequiredHeight() {
        int height = 0;
        if (perlType == PerlType.WALK || (hasAdditional && additionalType == AdditionalPerlType.WALK)) {
            // Rounds the measured height up to whole dot steps. Example: height 50 and step 12
            // give 60; height 0 gives 0.
            for (int i = 0; i < getMeasuredHeight(); i += walkDotStep) {
                height += walkDotStep;
            }
        }
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skips drawing, and the shader rebuild, while the view has no size.
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            return;
        }

        if (shaderDirty) {
            shaderDirty = false;

            int progressLine = computeProgressHeight(getHeight());

            // Update perl progress shaders.
            applyGradient(linePaint, progressLine);
            // fillPaint exists only after setAdditional has been called.
            if (fillPaint != null) {
                applyGradient(fillPaint, progressLine);
            }
        }

        switch (perlType) {
            case WALK:
                drawSegment(canvas, 0, getMeasuredHeight(), linePaint);
                break;
            default:
                drawUpperSegment(canvas);
                drawLowerSegment(canvas);
                drawStops(canvas);
                break;
        }
    }

    /**
     * Applies a gradient shader to a given paint that switches from the expired color to the
     * paint's color at the given position.
     *
     * @param paint  the paint to apply the progress shader to.
     * @param length the y position where the color changes.
     */
    private void applyGradient(Paint paint, int length) {
        // The gradient spans only from length to length + 1. CLAMP extends the expired color above
        // it and the paint color below it, so the switch is hard. The paint's color stays
        // unchanged, so later rebuilds still read it.
        Shader shader = new LinearGradient(0, length, 0, length + 1, colorExpired, paint.getColor(), Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    /**
     * Computes the height of the progress area of the perl according to the current progress.
     *
     * @return the height of the progress area.
     */
    private int computeProgressHeight(int maxLength) {
        // Equal bounds would divide by zero below.
        if (minProgress == maxProgress) {
            // Keep the full height if min progress is equal to max progress.
            return maxLength;
        }
        // Results below 0 or above maxLength are not clamped. The CLAMP gradient then paints the
        // whole bar in one color.
        if (centerProgress <= minProgress) {
            // Linearly scale over the full height if the center does not lie above the minimum.
            maxLength = maxLength * (progress - minProgress) / (maxProgress - minProgress);
        }
        // Two separate computations for the first and the second half of the perl.
        else if (progress < centerProgress) {
            // Example: height 100, min 0, center 20, progress 10 gives 100 * 10 / 40 = 25.
            maxLength = maxLength * (progress - minProgress) / (2 * (centerProgress - minProgress));
        } else if (centerProgress != maxProgress) {
            // Example: height 100, center 20, max 100, progress 60 gives 50 + 100 * 40 / 160 = 75.
            // When the center equals max, the full length is kept.
            maxLength = maxLength / 2 + maxLength * (progress - centerProgress) / (2 * (maxProgress - centerProgress));
        }

        return maxLength;
    }

    /**
     * Draws a walking segment of the perl, either dotted or as a solid bar.
     *
     * @param canvas the canvas to draw on.
     * @param y0     the top of the segment to draw.
     * @param y1     the bottom of the segment to draw.
     * @param paint  the paint to use for drawing the segment.
     */
    private void drawSegment(Canvas canvas, int y0, int y1, Paint paint) {
        if (walkDotted) {
            drawWalkDots(canvas, y0, y1, paint);
        } else {
            // A solid walk bar is as wide as a dot's diameter.
            fillRect(canvas, y0, y1, centerX - walkDotRadius, centerX + walkDotRadius, paint);
        }
    }

    /**
     * Fills a rectangle with the given coordinates on a given canvas with a given fill paint.
     *
     * @param canvas the canvas to draw on.
     * @param y0     the top of the rectangle.
     * @param y1     the bottom of the rectangle.
     * @param x0     the left side of the rectangle.
     * @param x1     the right side of the rectangle.
     * @param paint  the paint to fill the rectangle with.
     */
    private void fillRect(Canvas canvas, int y0, int y1, int x0, int x1, Paint paint) {
        rect.set(x0, y0, x1, y1);
        canvas.drawRect(rect, paint);
    }

    /**
     * Draws a walking perl not filled in one color but containing dots.
     *
     * @param canvas the canvas to draw the dots on.
     * @param y0     the top of the segment to draw on.
     * @param y1     the bottom of the segment to draw on.
     * @param paint  the paint to use for drawing the dots.
     */
    private void drawWalkDots(Canvas canvas, int y0, int y1, Paint paint) {
        int centeringOffset = walkDotDistance / 2;
        // Dots start half a gap below the top and stop half a gap before the bottom.
        for (float y = centeringOffset + y0 + walkDotRadius; y + walkDotRadius + centeringOffset <= y1; y += walkDotStep) {
            canvas.drawCircle(centerX, y, walkDotRadius, paint);
        }
    }

    /**
     * Draws the upper segment of a perl.
     *
     * @param canvas the canvas to draw on.
     */
    private void drawUpperSegment(Canvas canvas) {
        switch (perlType) {
            case STOPOVER:
            case LINE:
            case CHANGE:
            case END:
                // Stops short by the stopover offset so an unfilled stopover circle stays hollow.
                fillRect(canvas, 0, centerY - getStopoverOffset(), centerX - halfLineWidth, centerX + halfLineWidth, linePaint);
                break;
            case START:
            case END_WALK:
                if (hasAdditional) {
                    drawAdditionalSegments(canvas);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gets the offset that the main perl must have from the screen center so it does not draw over
     * its stop.
     *
     * @return the offset that the main perl must have from the screen center.
     */
    private int getStopoverOffset() {
        // Non-zero only for stroked stopover circles, which must not have the line run through
        // them.
        return perlType == PerlType.STOPOVER && stopoverCircles && !fillStopoverCircles ?
                minorStopRadius : 0;
    }

    /**
     * Draws the additional part of the perl.
     *
     * @param canvas the canvas to draw on.
     */
    private void drawAdditionalSegments(Canvas canvas) {
        // Reached only when hasAdditional is true, and that is set together with additionalType in
        // setAdditional.
        switch (additionalType) {
            case LINE:
                if (perlType == PerlType.START || perlType == PerlType.END_WALK) {
                    fillRect(canvas, 0, centerY,
                            centerX - halfLineWidth, centerX + halfLineWidth, fillPaint);
                } else if (perlType == PerlType.END || perlType == PerlType.START_WALK) {
                    fillRect(canvas, centerY, getMeasuredHeight(),
                            centerX - halfLineWidth, centerX + halfLineWidth, fillPaint);
                }
                break;
            case WALK:
                // The walk part ends on a whole dot step, so its dots line up with the walk perls
                // next to it.
                if (perlType == PerlType.START || perlType == PerlType.END_WALK) {
                    // Align to dot
                    drawSegment(canvas, 0, alignToWalkDot(centerY), fillPaint);
                } else if (perlType == PerlType.END || perlType == PerlType.START_WALK) {
                    // Mirrors the aligned length upward from the bottom edge.
                    drawSegment(canvas, getMeasuredHeight() - alignToWalkDot(centerY), getMeasuredHeight(), fillPaint);
                }
                break;
            default:
                throw new RuntimeException("Unknown type for additional perl: " + additionalType);
        }
    }

    /**
     * Draws the lower segment of a perl.
     *
     * @param canvas the canvas to draw on.
     */
    private void drawLowerSegment(Canvas canvas) {
        switch (perlType) {
            case STOPOVER:
            case LINE:
            case CHANGE:
            case START:
                fillRect(canvas, centerY + getStopoverOffset(), getMeasuredHeight(),
                        centerX - halfLineWidth, centerX + halfLineWidth, linePaint);
                break;
            case END:
            case START_WALK:
                if (hasAdditional) {
                    drawAdditionalSegments(canvas);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rounds a position on the perl up to the next multiple of the walk dot step.
     *
     * @param position the raw position on the perl not yet aligned in any way.
     * @return the aligned position.
     */
    private int alignToWalkDot(int position) {
        int rest = position % walkDotStep;
        // Example: position 50 and step 12 give rest 2, so 60. A negative position gives a
        // negative rest and is returned unchanged.
        return rest > 0 ? position + walkDotStep - rest : position;
    }

    /**
     * Draws the stop circle or stopover indication according to current settings.
     *
     * @param canvas the canvas to draw on.
     */
    private void drawStops(Canvas canvas) {
        switch (perlType) {
            case STOPOVER:
                if (stopoverCircles) {
                    if (!fillStopoverCircles) {
                        // The stroke width stays set on linePaint afterwards; only the style is
                        // reset below, so later bars and circles fill.
                        linePaint.setStrokeWidth(halfLineWidth);
                        linePaint.setStyle(Paint.Style.STROKE);
                    }

                    canvas.drawCircle(centerX, centerY, minorStopRadius, linePaint);
                    linePaint.setStyle(Paint.Style.FILL);
                } else {
                    // Without circles a stopover is a square one line width wide, placed against
                    // the right side of the bar.
                    fillRect(canvas, centerY - halfLineWidth, centerY - halfLineWidth + lineWidth,
                            centerX + halfLineWidth, centerX + halfLineWidth + lineWidth, linePaint);
                }
                break;
            case END:
            case CHANGE:
            case START:
            case END_WALK:
            case START_WALK:
                // LINE and WALK draw no stop.
                canvas.drawCircle(centerX, centerY, majorStopRadius, linePaint);
                break;
        }
    }
}
