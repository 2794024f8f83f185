/*
 * A custom view drawn entirely in onDraw with one stroke paint. It draws a circle fitted to the
 * padded square and, while progress is above zero, the first part of a three-point tick path.
 * setSelected drives progress from 0 to 1 with a ValueAnimator that redraws on each frame, or
 * drops it to 0 at once when unselected. On detach, any running animation is cancelled, and a
 * selected view jumps to full progress, so the tick is whole when it is shown again.
 */
package co.tallato.upexpress.Helpers;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check mark. It shows an outlined circle and draws the tick when it is selected.
 */
public class CheckMarkView extends View {

    /**
     * Length of the tick animation in milliseconds.
     */
    private static final long TICK_DURATION = 300L;

    /**
     * The circle and the tick share this paint, so its width and color apply to both.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    /**
     * The tick paths are reused across frames instead of being allocated in onDraw.
     */
    private final Path tickPart = new Path();
    /**
     * Share of the tick length to draw, from 0 (none) to 1 (all).
     */
    private float progress;
    private ValueAnimator animator;

    public CheckMarkView(Context context) {
        this(context, null);
    }

    public CheckMarkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // An opaque ARGB color; no method in this class changes it.
        paint.setColor(0xFF2E7D32);
        // Default stroke width, which setMaterialWidth replaces with a value in pixels.
        paint.setStrokeWidth(Util.dpToPx(2.0d));
    }

    /**
     * Sets the stroke width of the circle and the tick, in pixels.
     */
    public void setMaterialWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Selecting draws the tick in; unselecting removes it.
     */
    @Override
    public void setSelected(boolean selected) {
        // Checked before super updates the state. A call with the same value returns early, so a
        // running animation is not restarted.
        boolean changed = selected != isSelected();
        super.setSelected(selected);
        if (!changed) {
            return;
        }
        if (animator != null) {
            // Stops a draw-in that is under way, so its later frames cannot overwrite the new
            // state.
            animator.cancel();
        }
        if (selected) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(TICK_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            // Unselecting clears the tick at once, without animation.
            progress = 0f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // Side of the largest square inside the padding. It is zero or negative before layout or
        // with large padding, and then nothing is drawn.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // Centered on the padded area, so the circle is centered in a non-square view too. For
        // example, width 100 with 10 padding on each side gives cx = 10 + 80 / 2 = 50.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is centered on the circle's path, so subtracting the full width keeps the
        // outline inside the square. For example, size 80 and stroke 4 give a radius of 36.
        float radius = size / 2f - stroke;
        canvas.drawCircle(cx, cy, radius, paint);

        if (progress > 0f) {
            tick.reset();
            // The tick's points scale with the radius, so the mark grows with the view.
            tick.moveTo(cx - radius * 0.45f, cy + radius * 0.02f);
            tick.lineTo(cx - radius * 0.12f, cy + radius * 0.35f);
            tick.lineTo(cx + radius * 0.48f, cy - radius * 0.30f);
            // Summing over every contour keeps the length right even if more strokes are added to
            // the path.
            PathMeasure measure = new PathMeasure(tick, false);
            float length = 0f;
            do {
                length += measure.getLength();
            } while (measure.nextContour());
            tickPart.reset();
            // setPath rewinds the measure to the first contour, because the length loop left it at
            // the end.
            measure.setPath(tick, false);
            // Length of tick to draw. For example, a 60 px tick at progress 0.5 draws its first 30
            // px.
            float remaining = length * progress;
            do {
                float segment = Math.min(remaining, measure.getLength());
                // Each piece starts with a move, so separate contours are not joined by a line.
                measure.getSegment(0f, segment, tickPart, true);
                remaining -= segment;
            } while (remaining > 0f && measure.nextContour());
            canvas.drawPath(tickPart, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        if (isSelected()) {
            // Skips the rest of the animation, so a view detached mid-draw shows the full tick
            // when drawn again.
            progress = 1f;
        }
        super.onDetachedFromWindow();
    }
}
