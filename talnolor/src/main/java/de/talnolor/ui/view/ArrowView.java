/*
 * Shows an arrow rotated to an orientation, optionally over a background bitmap, in a square sized
 * to the arrow drawable's intrinsic height. A CompassSensor aimed at the reference point is
 * created only while the view is attached, active, outside edit mode and has a point. Each such
 * start also launches an ArrowAnimationThread. setOrientation and setActive redraw through
 * postInvalidate.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.framework.MultiImageIcon;
import de.talnolor.geo.CompassSensor;

public class ArrowView extends View {

    @DrawableRes
    private int arrowDrawableRes;
    /**
     * Non-null only between startTracking and stopTracking. While it is set, startTracking will
     * not create a second sensor.
     */
    CompassSensor locationTracker;
    private Drawable arrowDrawable;
    private Paint arrowPaint = new Paint();

    private final int arrowSize;

    private float orientation = 0f;

    private Bitmap bitmapBehindArrow = null;

    /**
     * Volatile, so a write from one thread is seen by other threads that read it.
     */
    private volatile boolean active = false;

    private GeoPoint referencePoint;

    public ArrowView(Context context) {
        this(context, null, 0);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        arrowDrawable = ContextCompat.getDrawable(getContext(), arrowDrawableRes);
        arrowSize = arrowDrawable.getIntrinsicHeight();
        // The bounds are a square of the intrinsic height; the intrinsic width is not used.
        arrowDrawable.setBounds(0, 0, arrowSize, arrowSize);
        arrowPaint.setFilterBitmap(true);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray attrArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ArrowView, 0, 0);
        try {
            arrowDrawableRes = attrArray.getResourceId(R.styleable.ArrowView_arrowDrawable, R.drawable.haf_arrow_radar);
        } finally {
            attrArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always a square of arrowSize, whatever the parent's measure specs ask for.
        setMeasuredDimension(arrowSize, arrowSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background bitmap is drawn at the origin before the rotation, so only the arrow
        // turns.
        if (bitmapBehindArrow != null) {
            canvas.drawBitmap(bitmapBehindArrow, 0, 0, arrowPaint);
        }
        // In edit mode the arrow is shown even when inactive.
        if (active || isInEditMode()) {
            canvas.rotate(orientation, canvas.getWidth() / 2, canvas.getHeight() / 2);
            arrowDrawable.draw(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTracking();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTracking();
    }

    private void startTracking() {
        // While a tracker exists this does nothing. A new point passed to setReferencePoint
        // therefore only takes effect after tracking stops and starts again.
        if (!isInEditMode() && active && locationTracker == null && referencePoint != null) {
            locationTracker = new CompassSensor(getContext(), new ArrowOrientationListener(this));
            locationTracker.setTarget(referencePoint);
            startRequest();
            locationTracker.start();
        }
    }

    private void stopTracking() {
        if (locationTracker != null) {
            locationTracker.stop();
            // Cleared so the next startTracking builds a fresh sensor.
            locationTracker = null;
        }
    }

    public void setReferencePoint(GeoPoint referencePoint) {
        this.referencePoint = referencePoint;
        startTracking();
    }

    private void startRequest() {
        new ArrowAnimationThread(this).start();
    }

    public void setBitmapBehindArrow(MultiImageIcon iconBehind) {
        // Does not invalidate, so the bitmap appears on the next redraw.
        bitmapBehindArrow = iconBehind == null ? null : iconBehind.getBitmap();
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            startTracking();
        } else {
            stopTracking();
        }
        postInvalidate();
    }

    public void setOrientation(float orientation) {
        // Java's remainder keeps the sign of the input, so 370 becomes 10 and -30 stays -30.
        this.orientation = orientation % 360;
        postInvalidate();
    }

    public void setAlpha(int alpha) {
        // Changes only the arrow drawable's alpha, not the view's alpha or the background
        // bitmap's.
        arrowDrawable.setAlpha(alpha);
    }
}
